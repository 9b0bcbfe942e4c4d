package bralabex.cqrs;

/**
 * Sends requests to their handler and events to all of theirs
 */
public interface Bus {

	/**
	 * Returns the result of the request's handler.
	 */
	<R, T> T dispatch(R request);

	/**
	 * Hands the event to every handler of its class.
	 */
	void publish(Object event);
}
