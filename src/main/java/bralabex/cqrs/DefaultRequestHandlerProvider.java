package bralabex.cqrs;

import org.springframework.context.ApplicationContext;

/**
 * Request handler provider for registering request handler
 * as Spring components to the request registry
 * 
 * @param <H>
 */
public class DefaultRequestHandlerProvider<H extends RequestHandler<?, ?>> implements RequestHandlerProvider<H> {
	private final Class<H> handlerClass;
	private final ApplicationContext applicationContext;

	public DefaultRequestHandlerProvider(Class<H> handlerClass, ApplicationContext applicationContext) {
		this.handlerClass = handlerClass;
		this.applicationContext = applicationContext;
	}

	/**
	 * Looks the bean up on every call rather than caching it. Fails when no bean or more than one
	 * bean matches handlerClass.
	 */
	@Override
	public H get() {
		return applicationContext.getBean(handlerClass);
	}
}
