/*
 * Spring Boot tests of the bus against the App context. They cover dispatch through a
 * transactional proxy whose loaded entity publishes, events reaching every handler of their exact
 * class, a new prototype handler on each dispatch, no Bus without @EnableCqrsBus, and scan
 * packages taken from the importing class. All tests share the recorder singletons, so the
 * assertions check contains rather than exact contents.
 */
package bralabex.caller;

import bralabex.cqrs.Bus;

import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.type.AnnotationMetadata;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest(classes = App.class)
class BusTest {
	@Autowired
	Bus bus;
	@Autowired
	BellRepository bells;
	@Autowired
	App.RungRecorder rungs;
	@Autowired
	App.SecondRungRecorder secondRungs;
	@Autowired
	App.RingRecorder rings;

	@SpringBootApplication(scanBasePackages = "bralabex.none")
	static class Plain {
	}

	@SpringBootApplication
	static class Main {
	}

	@Test
	void dispatchReachesProxiedHandlerWhoseLoadedEntityPublishes(@Autowired App.RingHandler handler) {
		App.Bell bell = new App.Bell();
		bell.name = "front";
		bells.save(bell);

		// @Transactional makes the handler a CGLIB proxy, and dispatch must still reach it.
		assertThat(AopUtils.isCglibProxy(handler)).isTrue();
		assertThat(bus.<App.Ring, String>dispatch(new App.Ring("front"))).isEqualTo("rang front");
		assertThat(rungs.seen).contains(new App.Rung("front"));
		// String has no request handler, and the failure message must name the request class.
		assertThatThrownBy(() -> bus.dispatch("nobody")).hasMessageContaining("java.lang.String");
	}

	@Test
	void publishReachesEveryHandlerOfTheEventClassOnly() {
		bus.publish(new App.Rung("back"));
		// An event class with no handlers is ignored without error.
		bus.publish("unheard");

		assertThat(rungs.seen).contains(new App.Rung("back"));
		assertThat(secondRungs.seen).contains(new App.Rung("back"));
		assertThat(rings.seen).isEmpty();
	}

	@Test
	void prototypeHandlerIsNewOnEachDispatch() {
		assertThat(bus.<App.Who, Object>dispatch(new App.Who())).isNotSameAs(bus.dispatch(new App.Who()));
	}

	@Test
	void noBusWithoutEnableCqrsBus() {
		try (ConfigurableApplicationContext context = SpringApplication.run(Plain.class)) {
			assertThat(context.getBeansOfType(Bus.class)).isEmpty();
		}
	}

	@Test
	void scanPackagesComeFromTheImportingApplication(@Autowired App.Scan scan) {
		App.Scan main = new App.Scan();
		main.setImportMetadata(AnnotationMetadata.introspect(Main.class));
		App.Scan other = new App.Scan();
		other.setImportMetadata(AnnotationMetadata.introspect(BusTest.class));

		assertThat(scan.packagesToScan()).containsExactly("bralabex.caller");
		assertThat(main.packagesToScan()).containsExactly("bralabex.caller");
		// Main sits in bralabex.caller with no scanBasePackages and yields that package, while
		// BusTest has no such annotation and yields none.
		assertThat(other.packagesToScan()).isEmpty();
	}
}
