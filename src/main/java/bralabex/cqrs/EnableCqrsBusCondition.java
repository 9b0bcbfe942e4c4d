package bralabex.cqrs;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class EnableCqrsBusCondition implements Condition {

	/**
	 * Tell spring whether to include this class(the annotated configuration class)
	 * and all it's associated beans when creating it's set of beans
	 */
	@Override
	public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
		// Without a bean factory there is nothing to look in, so the configuration is skipped.
		if (context.getBeanFactory() == null) {
			return false;
		}
		
		// One annotated bean of any type is enough. Only its existence is checked, never its
		// value.
		Object enableCqrsBusBean = context.getBeanFactory()
			.getBeansWithAnnotation(EnableCqrsBus.class)
			.values()
			.stream()
			.findFirst()
			.orElse(null);
		return enableCqrsBusBean != null;
	}
}
