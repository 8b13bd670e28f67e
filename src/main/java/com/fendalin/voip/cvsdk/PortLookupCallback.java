package com.fendalin.voip.cvsdk;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;

/**
 * Background part of CVSDK's setup: finds a local port free for both UDP and TCP from 5611 up,
 * starts the endpoint there, then ends init and wakes the threads waiting in awaitInit.
 */
final class PortLookupCallback implements Runnable {
    private static final int FIRST_PORT = 5611;
    private final CVSDK sdk;
    private final long start;

    PortLookupCallback(CVSDK sdk, long start) {
        this.sdk = sdk;
        this.start = start;
    }

    @Override
    public void run() {
        int port = FIRST_PORT;
        while (port < 65535 && !isFree(port)) {
            port++;
        }
        try {
            CVSDK.startEndpoint(sdk, port);
        } finally {
            synchronized (sdk.initThread) {
                CVSDK.finishInit(sdk);
                sdk.initThread.notifyAll();
            }
        }
        CVLogUtils.info("CVSDK init on port " + port + " in " + (System.currentTimeMillis() - start) + " ms");
    }

    private static boolean isFree(int port) {
        try (DatagramSocket udp = new DatagramSocket(port); ServerSocket tcp = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
