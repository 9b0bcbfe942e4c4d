package bralabex.cqrs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is needed so the bean-factory annotation lookup can find this marker at
 * startup.
 */
@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
/**
 * Marks a bean whose presence enables the CQRS bus configuration
 * and the registering of event and request handlers
 */
public @interface EnableCqrsBus {
}
