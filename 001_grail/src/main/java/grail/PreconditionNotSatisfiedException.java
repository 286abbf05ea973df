package grail;

/**
 * Thrown by the guarded methods when a precondition on their arguments does not hold.
 */
public class PreconditionNotSatisfiedException extends Exception {
	public PreconditionNotSatisfiedException(String x) {
		super(x);
	}
}
