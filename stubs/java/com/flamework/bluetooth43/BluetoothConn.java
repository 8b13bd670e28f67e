package com.flamework.bluetooth43;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the bluetooth43 library's link to the card (a device is not rebuilt): it connects
 * to the SimCard in range that has the address asked for, hands each command to it and broadcasts
 * the reply as the library does, from the main thread and one at a time: a reply goes out once the
 * one before it has been delivered, so a receiver unregistered on a reply misses the next ones. A
 * card out of range never answers, nor does a connected one that has left the range; a command
 * sent while not connected is answered with ACTION_RECEIVE_ERROR.
 */
public class BluetoothConn {

    public BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    public volatile boolean isConnect;
    public final VerifyAPI verifyAPI = new VerifyAPI();
    private final Context context;
    private volatile SimCard card;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BluetoothConn(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Answers 9000 once connected. */
    public void connect(String address) {
        SimCard found = SimCard.inRange;
        if (found != null && found.address.equals(address)) {
            card = found;
            isConnect = true;
            reply(new String[]{"9000", ""});
        }
    }

    /** Answers 9000 once the link is down. */
    public void disconnect() {
        isConnect = false;
        card = null;
        reply(new String[]{"9000", ""});
    }

    public void send(byte[] command) {
        SimCard target = card;
        if (!isConnect || target == null) {
            broadcast(new Intent(GlobalConfig.ACTION_RECEIVE_ERROR));
            return;
        }
        if (target != SimCard.inRange) {
            return;
        }
        reply(target.process(command));
    }

    private void reply(String[] statusAndData) {
        Intent intent = new Intent(GlobalConfig.ACTION_RECEIVE_DATA);
        intent.putExtra("receiveData", statusAndData);
        broadcast(intent);
    }

    private void broadcast(final Intent intent) {
        final CountDownLatch delivered = new CountDownLatch(1);
        Runnable send = new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
                main.post(new Runnable() { // behind the broadcast's deliveries
                    @Override
                    public void run() {
                        delivered.countDown();
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            main.post(send);
            return;
        }
        synchronized (this) {
            main.post(send);
            try {
                delivered.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public class VerifyAPI {

        /** Takes the card's new name or password into use: true while the link to it is up. */
        public boolean ChangeSwitch() {
            return isConnect;
        }
    }
}
