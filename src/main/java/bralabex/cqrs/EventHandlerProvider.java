package bralabex.cqrs;

/**
 * Gives the event handler instance to use for one call
 */
public interface EventHandlerProvider<H extends EventHandler<?, ?>> {

	H get();
}
