package bralabex.cqrs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean whose presence enables the CQRS bus configuration
 * and the registering of event and request handlers
 */
@Target(ElementType.TYPE)
// RUNTIME retention is needed so the bean-factory annotation lookup can find this marker at
// startup.
@Retention(RetentionPolicy.RUNTIME)
public @interface EnableCqrsBus {
}
