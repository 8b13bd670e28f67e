/*
 * Checks BusManager delivery with a Subscriber that records each IEvent it receives and the thread
 * that ran it. The first test registers one subscriber, registers then unregisters a second,
 * leaves a third unregistered and posts an IEvent plus a plain string. The second test posts from
 * a worker thread and drains the main looper before checking. Each test unregisters its
 * subscribers because both go through the shared getBus.
 */
package com.belrovio.event;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusManagerTest {

    public static class Subscriber {
        final List<Object> events = new ArrayList<>();
        /**
         * Threads are recorded so the second test can compare them with the main looper's thread.
         */
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void event(IEvent event) {
            events.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversOnlyToRegisteredSubscribersOfTheEventType() {
        Subscriber registered = new Subscriber();
        Subscriber never = new Subscriber();
        Subscriber gone = new Subscriber();
        BusManager.getBus().register(registered);
        BusManager.getBus().register(gone);
        BusManager.getBus().unregister(gone);

        IEvent event = new IEvent() {
        };
        BusManager.getBus().post(event);
        // A String is not an IEvent, so event(IEvent) is expected never to see it.
        BusManager.getBus().post("not an IEvent");
        BusManager.getBus().unregister(registered);

        assertEquals(Collections.singletonList(event), registered.events);
        assertTrue(never.events.isEmpty());
        assertTrue(gone.events.isEmpty());
    }

    @Test
    public void eventPostedOnWorkerArrivesOnMainThread() throws InterruptedException {
        Subscriber subscriber = new Subscriber();
        BusManager.getBus().register(subscriber);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                BusManager.getBus().post(new IEvent() {
                });
            }
        });
        worker.start();
        worker.join();
        // Idling the main looper runs whatever was posted to it, which is where delivery is
        // expected to happen.
        shadowOf(Looper.getMainLooper()).idle();
        BusManager.getBus().unregister(subscriber);

        // A single entry, the main thread, shows the event crossed from the worker to the main
        // looper.
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), subscriber.threads);
    }
}
