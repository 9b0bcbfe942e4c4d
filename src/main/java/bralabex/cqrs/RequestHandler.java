package bralabex.cqrs;

/**
 * Handles requests of type R and returns a result of type T
 */
public interface RequestHandler<R, T> {

	T handle(R request);
}
