/*
 * Builds the CQRS beans, but only when EnableCqrsBusCondition finds a bean annotated with
 * @EnableCqrsBus. The constructor records the runtime class of every EventHandler and
 * RequestHandler bean that Spring injects. Each registry receives those classes plus a provider
 * factory, and each provider fetches its handler from the context when asked. The bus wraps both
 * registries, a BusEntityInterceptor is built on the bus, and a Hibernate customizer hands that
 * interceptor to each session.
 */
package bralabex.cqrs.config;

import java.util.List;
import java.util.function.Supplier;

import bralabex.cqrs.Bus;
import bralabex.cqrs.DefaultEventHandlerProvider;
import bralabex.cqrs.DefaultRequestHandlerProvider;
import bralabex.cqrs.EnableCqrsBusCondition;
import bralabex.cqrs.EventHandler;
import bralabex.cqrs.EventHandlerProvider;
import bralabex.cqrs.EventHandlerProviderFactory;
import bralabex.cqrs.EventRegistry;
import bralabex.cqrs.RequestHandler;
import bralabex.cqrs.RequestHandlerProvider;
import bralabex.cqrs.RequestHandlerProviderFactory;
import bralabex.cqrs.RequestRegistry;
import bralabex.cqrs.SpringBus;
import bralabex.cqrs.hibernate.BusEntityInterceptor;
import bralabex.cqrs.proxy.SpringProxyEventRegistry;
import bralabex.cqrs.proxy.SpringProxyRequestRegistry;

import org.hibernate.Interceptor;
import org.hibernate.cfg.AvailableSettings;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.orm.jpa.HibernatePropertiesCustomizer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Spring automatic CQRS configuration
 */
@Configuration
@EnableTransactionManagement
@Conditional(EnableCqrsBusCondition.class)
public class SpringCqrsConfiguration {
	private final ApplicationContext context;
	
	// Event handlers
	private final Class<? extends EventHandler>[] eventHandlers;

	// Request handlers
	private final Class<? extends RequestHandler>[] requestHandlers;

	@SuppressWarnings("unchecked")
	public SpringCqrsConfiguration(ApplicationContext context, List<? extends EventHandler> eventHandlers,
	                               List<? extends RequestHandler> requestHandlers) {
		this.context = context;
		// getClass returns the bean's runtime class, which for a CGLIB-proxied bean is the
		// generated subclass; the SpringProxy registries map it back to the handler class. Two
		// handler beans give a two-element array, and none gives an empty one.
		this.eventHandlers = eventHandlers.stream().map(Object::getClass).toArray(Class[]::new);
		this.requestHandlers = requestHandlers.stream().map(Object::getClass).toArray(Class[]::new);
	}

	@Bean
	public RequestHandlerProviderFactory requestHandlerProviderFactory() {
		return new RequestHandlerProviderFactory() {
			@Override
			public <H extends RequestHandler<?, ?>> RequestHandlerProvider<H> createProvider(Class<H> handlerClass) {
				// The provider keeps only the class and the context, so the handler bean is looked
				// up on each get, after all beans exist; getBean by type expects exactly one
				// matching bean.
				return new DefaultRequestHandlerProvider<>(handlerClass, context);
			}
		};
	}

	@Bean
	public EventHandlerProviderFactory eventHandlerProviderFactory() {
		return new EventHandlerProviderFactory() {
			@Override
			public <H extends EventHandler<?, ?>> EventHandlerProvider<H> createProvider(Class<H> handlerClass) {
				return new DefaultEventHandlerProvider<>(handlerClass, context);
			}
		};
	}

	@Bean
	public RequestRegistry requestRegistry(RequestHandlerProviderFactory requestHandlerProviderFactory) {
		return new SpringProxyRequestRegistry(requestHandlerProviderFactory, requestHandlers);
	}

	@Bean
	public EventRegistry eventRegistry(EventHandlerProviderFactory eventHandlerProviderFactory) {
		return new SpringProxyEventRegistry(eventHandlerProviderFactory, eventHandlers);
	}

	@Bean
	public Bus bus(RequestRegistry requestRegistry, EventRegistry eventRegistry) {
		// Both registries are resolved by Spring from the bean methods above before the bus is
		// built.
		return new SpringBus(requestRegistry, eventRegistry);
	}
	
	@Bean
	public BusEntityInterceptor busEntityInterceptor(Bus bus) {
		return new BusEntityInterceptor(bus);
	}

	/**
	 * Static, so Hibernate waits neither for this configuration nor for the bus: each session
	 * fetches the interceptor bean when it opens.
	 */
	@Bean
	public static HibernatePropertiesCustomizer busEntityInterceptorCustomizer(ObjectProvider<BusEntityInterceptor> interceptor) {
		// The cast gives the method reference a target type, because put takes a plain Object;
		// getObject resolves the interceptor bean only when Hibernate calls the supplier.
		return properties -> properties.put(AvailableSettings.SESSION_SCOPED_INTERCEPTOR,
			(Supplier<Interceptor>) interceptor::getObject);
	}
}
