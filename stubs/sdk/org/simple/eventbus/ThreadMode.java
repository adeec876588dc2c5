/*
 * Stand-in for AndroidEventBus's ThreadMode (org.simple.eventbus, not served by any registry):
 * the thread a subscriber is called on. POST: on the posting thread, before post returns.
 */
package org.simple.eventbus;

public enum ThreadMode {
    POST
}
