/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk, not served by a registry): only its name,
 * for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
