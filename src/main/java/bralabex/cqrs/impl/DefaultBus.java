/*
 * Bus that sends each request to the single handler its RequestRegistry returns and each event to
 * every handler its EventRegistry lists.
 */
package bralabex.cqrs.impl;

import bralabex.cqrs.Bus;
import bralabex.cqrs.EventRegistry;
import bralabex.cqrs.RequestRegistry;

/**
 * Bus that looks the handlers up in its registries on every call
 */
public class DefaultBus implements Bus {
	private final RequestRegistry requestRegistry;
	private final EventRegistry eventRegistry;

	public DefaultBus(RequestRegistry requestRegistry, EventRegistry eventRegistry) {
		this.requestRegistry = requestRegistry;
		this.eventRegistry = eventRegistry;
	}

	@Override
	public <R, T> T dispatch(R request) {
		return requestRegistry.<R, T>getHandler(request.getClass()).handle(request);
	}

	@Override
	public void publish(Object event) {
		// Handlers run in list order, and an exception from one stops the rest.
		eventRegistry.getHandlers(event.getClass()).forEach(handler -> handler.handle(event));
	}
}
