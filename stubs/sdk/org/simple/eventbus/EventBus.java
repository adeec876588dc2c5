/*
 * Stand-in for AndroidEventBus's EventBus (org.simple.eventbus, not served by any registry):
 * register/unregister objects, and post(event, tag) calls every registered @Subscriber method of
 * that tag whose parameter type the event is an instance of, in the subscriber's ThreadMode.
 */
package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans each registered object's public methods for a matching tag and parameter type on every
 * post and calls them on the posting thread; AndroidEventBus by default calls subscribers on the
 * main thread instead.
 */
public class EventBus {
    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                Subscriber subscriber = method.getAnnotation(Subscriber.class);
                Class<?>[] params = method.getParameterTypes();
                if (subscriber == null || params.length != 1 || !subscriber.tag().equals(tag)
                        || !params[0].isInstance(event)) {
                    continue;
                }
                invoke(target, method, event);
            }
        }
    }

    private static void invoke(Object target, Method method, Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
