package bralabex.cqrs;

/**
 * Creates the provider that a registry keeps for a request handler class
 */
public interface RequestHandlerProviderFactory {

	<H extends RequestHandler<?, ?>> RequestHandlerProvider<H> createProvider(Class<H> handlerClass);
}
