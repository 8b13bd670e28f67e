/*
 * Shows short messages through one shared Toast that is reused, so a new message replaces the text
 * of the previous one instead of queuing another toast. The string and resource-id versions run on
 * the calling thread; the version that takes a length posts its work to the main looper.
 */
package com.belrovio.utils.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrovio.base.BaseApp;

public class ToastUtil {
    private static Toast sToast = null;
    /**
     * Bound to the main looper, so toasts posted through it show on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Object synObj = new Object();

    /**
     * 弹出Toast信息
     *
     * @param msg
     *
     * 弹出的Message
     */
    public static void show(String msg) {
        if (sToast == null) {
            sToast = Toast.makeText(BaseApp.sContext,
                    msg, Toast.LENGTH_SHORT);
        }
        sToast.setText(msg);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.show();
    }
    /**
     * 弹出Toast信息
     *
     * @param id
     *
     * 弹出的Message 资源ID
     */
    public static void show(int id) {
        show(BaseApp.sContext.getString(id));
    }

    /**
     * 弹出Toast信息
     *
     * @param msg
     *
     * 弹出的Message
     * @param len
     * Toast.LENGTH_SHORT || Toast.LENGTH_LONG（如果Toast信息显示不过来就用这个）
     */
    public static void show(final String msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Serializes creation and reuse of the shared Toast among the posted tasks.
                synchronized (synObj) {
                    if (sToast != null) {
                        sToast.setText(msg);
                        sToast.setDuration(len);
                    } else {
                        sToast = Toast.makeText(BaseApp.sContext,msg, len);
                    }
                    sToast.show();
                }
            }
        });
    }

}
