/*
 * Marks an entity that accepts a Bus reference through setBus.
 */
package bralabex.cqrs.hibernate;

import bralabex.cqrs.Bus;

public interface BusEntity {

	void setBus(Bus bus);
}
