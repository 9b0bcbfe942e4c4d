/*
 * Wraps the default bus, built from a request registry and an event registry, as a Serializable
 * type for the Spring configuration.
 */
package bralabex.cqrs;

import java.io.Serializable;

import bralabex.cqrs.impl.DefaultBus;

/*
 * Serializable bus used by the Spring configuration.
 */
public class SpringBus extends DefaultBus implements Serializable {

	private static final long serialVersionUID = 1234567L;

	public SpringBus(RequestRegistry requestRegistry, EventRegistry eventRegistry) {
		super(requestRegistry, eventRegistry);
	}

}
