package bralabex.cqrs;

import java.util.List;

/**
 * Finds every handler of an event type
 */
public interface EventRegistry {

	/**
	 * Empty when no handler is registered for eventClass.
	 */
	List<EventHandler<Object, ?>> getHandlers(Class<?> eventClass);
}
