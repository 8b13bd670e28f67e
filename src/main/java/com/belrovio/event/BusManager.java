/*
 * Delivers posted objects to the one-parameter @Subscribe methods of registered objects on the
 * main thread. register scans the object's class and superclasses for such methods and stores them
 * against the object; post delivers at once on the main thread, or through a main-thread Handler
 * from other threads. Delivery loops over a copy of the map, so a subscriber may register or
 * unregister while handling an event.
 */
package com.belrovio.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线: post 的事件交给已注册对象的 @Subscribe 方法, 在主线程执行
 */
public class BusManager {
    private static final BusManager BUS = new BusManager();
    /**
     * Keyed by the subscriber object, so registering the same object again replaces its method
     * list.
     */
    private final Map<Object, List<Method>> mSubscribers = new HashMap<>();

    public static BusManager getBus() {
        return BUS;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // Stops at the first class whose name starts with android or java; for a BaseActivity
        // subclass the scan covers the subclass and BaseActivity, then stops at AppCompatActivity.
        for (Class<?> c = subscriber.getClass(); !c.getName().startsWith("android") && !c.getName().startsWith("java"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    // Lets private subscriber methods be invoked.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        Map<Object, List<Method>> subscribers;
        synchronized (this) {
            subscribers = new HashMap<>(mSubscribers);
        }
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
            for (Method method : entry.getValue()) {
                // Matching by isInstance means a method taking a supertype such as IEvent also
                // gets every subtype's events.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException e) {
                        // Rethrows the subscriber's own exception on the main thread, which also
                        // skips the remaining subscribers for this event.
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
