package bralabex.cqrs;

import org.springframework.context.ApplicationContext;

/**
 * Event handler provider for registering event handler
 * as Spring components to the event registry
 * 
 * @param <H>
 */
public class DefaultEventHandlerProvider<H extends EventHandler<?, ?>> implements EventHandlerProvider<H> {
	private final Class<H> handlerClass;
	private final ApplicationContext applicationContext;

	public DefaultEventHandlerProvider(Class<H> handlerClass, ApplicationContext applicationContext) {
		this.handlerClass = handlerClass;
		this.applicationContext = applicationContext;
	}

	/**
	 * Looks the bean up on every call, so a prototype handler gives a new instance each time.
	 * Fails unless exactly one bean has this type.
	 */
	@Override
	public H get() {
		return applicationContext.getBean(handlerClass);
	}
}
