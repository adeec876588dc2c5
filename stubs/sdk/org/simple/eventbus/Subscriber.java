/*
 * Stand-in for AndroidEventBus's Subscriber annotation (org.simple.eventbus, not served by any
 * registry): marks a public one-parameter method of a registered object as receiving the events
 * posted with its tag whose type fits the parameter.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default EventBus.DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.POST;
}
