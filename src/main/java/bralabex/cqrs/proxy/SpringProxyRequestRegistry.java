package bralabex.cqrs.proxy;

import bralabex.cqrs.RequestHandler;
import bralabex.cqrs.RequestHandlerProviderFactory;
import bralabex.cqrs.impl.DefaultRequestRegistry;

import org.springframework.cglib.proxy.Enhancer;

/**
 * Registry to handle generic requests
 */
public class SpringProxyRequestRegistry extends DefaultRequestRegistry {
	@SafeVarargs
	public SpringProxyRequestRegistry(RequestHandlerProviderFactory requestHandlerProviderFactory,
	                                  Class<? extends RequestHandler>... handlerClasses) {
		super(requestHandlerProviderFactory, handlerClasses);
	}

	/**
	 * Unwraps a single proxy level only. A class that is not enhanced is registered as given.
	 */
	@Override
	public void register(Class<? extends RequestHandler> handlerClass) {
		// A CGLIB proxy class extends the handler class; register the handler class itself
		if (Enhancer.isEnhanced(handlerClass)) {
			// One getSuperclass() step reaches the proxied RequestHandler class, because a CGLIB
			// proxy extends it directly.
			handlerClass = (Class<? extends RequestHandler>) handlerClass.getSuperclass();
		}
		
		super.register(handlerClass);
	}
}
