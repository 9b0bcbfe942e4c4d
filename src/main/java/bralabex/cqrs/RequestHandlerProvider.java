package bralabex.cqrs;

/**
 * Gives the request handler instance to use for one call
 */
public interface RequestHandlerProvider<H extends RequestHandler<?, ?>> {

	H get();
}
