package bralabex.cqrs.proxy;

import bralabex.cqrs.EventHandler;
import bralabex.cqrs.EventHandlerProviderFactory;
import bralabex.cqrs.impl.DefaultEventRegistry;

import org.springframework.cglib.proxy.Enhancer;

/**
 * Registry to handle generic events
 */
public class SpringProxyEventRegistry extends DefaultEventRegistry {
	@SafeVarargs
	public SpringProxyEventRegistry(EventHandlerProviderFactory eventHandlerProviderFactory,
	                                Class<? extends EventHandler>... handlerClasses) {
		super(eventHandlerProviderFactory, handlerClasses);
	}

	@Override
	public void register(Class<? extends EventHandler> handlerClass) {
		// A CGLIB proxy class extends the handler class; register the handler class itself
		if (Enhancer.isEnhanced(handlerClass)) {
			// A CGLIB proxy directly extends the proxied class, so one getSuperclass() step is
			// enough. The cast holds because that class is the EventHandler.
			handlerClass = (Class<? extends EventHandler>) handlerClass.getSuperclass();
		}

		super.register(handlerClass);
	}
}
