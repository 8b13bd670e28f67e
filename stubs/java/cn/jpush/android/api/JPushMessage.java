/*
 * Stand-in for the JPush push SDK's JPushMessage (cn.jpush.android, not served by a registry):
 * the result of an alias operation.
 */
package cn.jpush.android.api;

public class JPushMessage {

    private final int errorCode;

    public JPushMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    /** 0 when the operation succeeded. */
    public int getErrorCode() {
        return errorCode;
    }
}
