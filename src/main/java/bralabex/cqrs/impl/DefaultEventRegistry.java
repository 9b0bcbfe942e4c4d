/*
 * Event registry that maps each event class to the providers of its handlers, filled in
 * registration order from the constructor arguments or later register calls. getHandlers asks
 * every provider for a handler on each call, so the bus gets whatever instance the provider gives
 * at that moment.
 */
package bralabex.cqrs.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bralabex.cqrs.EventHandler;
import bralabex.cqrs.EventHandlerProvider;
import bralabex.cqrs.EventHandlerProviderFactory;
import bralabex.cqrs.EventRegistry;

import org.springframework.core.GenericTypeResolver;

/**
 * Registry keeping every handler provider of each event type
 */
public class DefaultEventRegistry implements EventRegistry {
	private final Map<Class<?>, List<EventHandlerProvider<?>>> providers = new HashMap<>();
	private final EventHandlerProviderFactory providerFactory;

	@SafeVarargs
	public DefaultEventRegistry(EventHandlerProviderFactory providerFactory,
	                            Class<? extends EventHandler>... handlerClasses) {
		this.providerFactory = providerFactory;
		for (Class<? extends EventHandler> handlerClass : handlerClasses) {
			register(handlerClass);
		}
	}

	/**
	 * The event type is the handler's first type argument of EventHandler.
	 */
	@SuppressWarnings("unchecked")
	public void register(Class<? extends EventHandler> handlerClass) {
		// RungRecorder extends Recorder<Rung>, so it resolves to Rung; registering a class twice
		// adds a second provider, and its handler then runs twice.
		providers.computeIfAbsent(GenericTypeResolver.resolveTypeArguments(handlerClass, EventHandler.class)[0],
			eventClass -> new ArrayList<>()).add(providerFactory.createProvider((Class<EventHandler<?, ?>>) handlerClass));
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<EventHandler<Object, ?>> getHandlers(Class<?> eventClass) {
		// An event class with no entry gives an empty, unmodifiable list.
		return providers.getOrDefault(eventClass, List.of()).stream()
			.<EventHandler<Object, ?>>map(provider -> (EventHandler<Object, ?>) provider.get())
			.toList();
	}
}
