/*
 * Request registry mapping each request class to exactly one handler provider, filled from the
 * constructor arguments or later register calls. getHandler asks that provider for an instance on
 * each lookup and fails for any request class without an entry.
 */
package bralabex.cqrs.impl;

import java.util.HashMap;
import java.util.Map;

import bralabex.cqrs.RequestHandler;
import bralabex.cqrs.RequestHandlerProvider;
import bralabex.cqrs.RequestHandlerProviderFactory;
import bralabex.cqrs.RequestRegistry;

import org.springframework.core.GenericTypeResolver;

/**
 * Registry keeping one handler provider per request type
 */
public class DefaultRequestRegistry implements RequestRegistry {
	private final Map<Class<?>, RequestHandlerProvider<?>> providers = new HashMap<>();
	private final RequestHandlerProviderFactory providerFactory;

	@SafeVarargs
	public DefaultRequestRegistry(RequestHandlerProviderFactory providerFactory,
	                              Class<? extends RequestHandler>... handlerClasses) {
		this.providerFactory = providerFactory;
		for (Class<? extends RequestHandler> handlerClass : handlerClasses) {
			register(handlerClass);
		}
	}

	/**
	 * The request type is the handler's first type argument of RequestHandler.
	 */
	@SuppressWarnings("unchecked")
	public void register(Class<? extends RequestHandler> handlerClass) {
		// put replaces any earlier provider, so the last handler registered for a request type
		// wins.
		providers.put(GenericTypeResolver.resolveTypeArguments(handlerClass, RequestHandler.class)[0],
			providerFactory.createProvider((Class<RequestHandler<?, ?>>) handlerClass));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <R, T> RequestHandler<R, T> getHandler(Class<?> requestClass) {
		RequestHandlerProvider<?> provider = providers.get(requestClass);
		if (provider == null) {
			throw new IllegalArgumentException("No request handler for " + requestClass.getName());
		}
		// The cast is unchecked, so a T that does not match the handler's result shows up as a
		// ClassCastException where the caller uses it.
		return (RequestHandler<R, T>) provider.get();
	}
}
