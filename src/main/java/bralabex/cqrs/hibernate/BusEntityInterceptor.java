package bralabex.cqrs.hibernate;

import bralabex.cqrs.Bus;

import org.hibernate.Interceptor;
import org.hibernate.type.Type;

/**
 * Hibernate interceptor giving the bus to every BusEntity it loads
 */
public class BusEntityInterceptor implements Interceptor {
	private final Bus bus;

	public BusEntityInterceptor(Bus bus) {
		this.bus = bus;
	}

	/**
	 * Leaves the loaded state as it is.
	 */
	@Override
	public boolean onLoad(Object entity, Object id, Object[] state, String[] propertyNames, Type[] types) {
		if (entity instanceof BusEntity busEntity) {
			busEntity.setBus(bus);
		}
		return false;
	}
}
