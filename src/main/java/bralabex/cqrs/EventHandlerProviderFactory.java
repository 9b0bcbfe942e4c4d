package bralabex.cqrs;

/**
 * Creates the provider that a registry keeps for an event handler class
 */
public interface EventHandlerProviderFactory {

	<H extends EventHandler<?, ?>> EventHandlerProvider<H> createProvider(Class<H> handlerClass);
}
