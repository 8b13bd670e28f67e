package com.vise.baseble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.flamework.bluetooth43.SimCard;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.BleUtil;

/**
 * Stand-in for the vise baseble scanner (the library is not served; a device is not rebuilt):
 * while Bluetooth is on, a scan finds the simulated SimCard in range. Results come on the main
 * thread, and the scan ends with scanTimeout() after SCAN_MILLIS unless stopScan comes first.
 */
public class ViseBluetooth {

    private static final long SCAN_MILLIS = 10000;
    private static final ViseBluetooth INSTANCE = new ViseBluetooth();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public static ViseBluetooth getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startScan(final PeriodScanCallback callback) {
        final SimCard card = SimCard.inRange;
        if (card != null && BleUtil.isBleEnable(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceFound(new BluetoothLeDevice(card.address, card.getName(), card.scanRecord()));
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.scanTimeout();
            }
        }, SCAN_MILLIS);
    }

    public void stopScan(PeriodScanCallback callback) {
        handler.removeCallbacksAndMessages(null);
    }
}
