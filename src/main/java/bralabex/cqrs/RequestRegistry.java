package bralabex.cqrs;

/**
 * Finds the one handler of a request type
 */
public interface RequestRegistry {

	/**
	 * Fails when no handler is registered for requestClass.
	 */
	<R, T> RequestHandler<R, T> getHandler(Class<?> requestClass);
}
