package bralabex.cqrs;

/**
 * Handles events of type E, one of any number of handlers for that type
 */
public interface EventHandler<E, T> {

	T handle(E event);
}
