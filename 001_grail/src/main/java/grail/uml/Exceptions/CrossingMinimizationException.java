package grail.uml.Exceptions;

/**
 * Exception regarding the implementation in
 * CrossingMinimization.java
 * 
 */
@SuppressWarnings("serial")
public class CrossingMinimizationException extends Exception {
	/**
	 * Checked exception that carries only a message; no cause is attached, so callers must declare
	 * or catch it.
	 */
	public CrossingMinimizationException(String x) {
		super(x);
	}

}
