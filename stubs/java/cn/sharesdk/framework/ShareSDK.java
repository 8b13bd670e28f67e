/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by a registry; a sharing service is not
 * rebuilt): every platform is one that cannot be reached, so each share reports an error.
 */
package cn.sharesdk.framework;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
