/*
 * Test application that puts the bus into a Spring context with request handlers, event recorders
 * and a Bell entity stored through BellRepository. RingHandler loads a Bell, whose bus is set on
 * loading, and publishes Rung through it. The recorders keep every event they receive so that
 * tests can inspect them.
 */
package bralabex.caller;

import java.util.ArrayList;
import java.util.List;

import bralabex.cqrs.AbstractCQRSConfiguration;
import bralabex.cqrs.Bus;
import bralabex.cqrs.EnableCqrsBus;
import bralabex.cqrs.EventHandler;
import bralabex.cqrs.RequestHandler;
import bralabex.cqrs.hibernate.BusEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Scope;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Caller application of the tests, with handlers of each kind and a BusEntity
 */
@SpringBootApplication(scanBasePackages = {"bralabex.caller", "bralabex.caller"})
@EnableCqrsBus
@Import(App.Scan.class)
class App {
	record Ring(String name) {}

	record Rung(String name) {}

	record Who() {}

	static class Scan extends AbstractCQRSConfiguration {
		@Override
		public String[] packagesToScan() {
			return super.packagesToScan();
		}
	}

	@Entity
	static class Bell implements BusEntity {
		@Id
		String name;
		@Transient
		Bus bus;

		@Override
		public void setBus(Bus bus) {
			this.bus = bus;
		}
	}

	@Component
	@Transactional
	static class RingHandler implements RequestHandler<Ring, String> {
		private final BellRepository bells;

		RingHandler(BellRepository bells) {
			this.bells = bells;
		}

		@Override
		public String handle(Ring ring) {
			Bell bell = bells.findById(ring.name()).orElseThrow();
			bell.bus.publish(new Rung(bell.name));
			return "rang " + bell.name;
		}
	}

	@Component
	@Scope("prototype")
	static class WhoHandler implements RequestHandler<Who, Object> {
		@Override
		public Object handle(Who who) {
			// Returns itself so that a caller can tell whether two dispatches reached the same
			// instance; with prototype scope, BusTest expects a new one each time.
			return this;
		}
	}

	// Not a component itself; each subclass fixes the event type through its type argument, as in
	// Recorder<Rung>.
	static class Recorder<E> implements EventHandler<E, Void> {
		final List<E> seen = new ArrayList<>();

		@Override
		public Void handle(E event) {
			seen.add(event);
			return null;
		}
	}

	@Component
	static class RungRecorder extends Recorder<Rung> {
	}

	@Component
	static class SecondRungRecorder extends Recorder<Rung> {
	}

	// Ring is also a request type, but a dispatched Ring goes only to RingHandler, so this
	// recorder sees a Ring only when one is published.
	@Component
	static class RingRecorder extends Recorder<Ring> {
	}
}

interface BellRepository extends JpaRepository<App.Bell, String> {
}
