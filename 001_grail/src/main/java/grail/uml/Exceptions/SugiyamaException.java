package grail.uml.Exceptions;

/**
 * Exception regarding the implementation of the Sugiyama layout
 * 
 */
@SuppressWarnings("serial")
public class SugiyamaException extends Exception {
	/**
	 * Checked exception that carries only a message; no underlying cause is kept.
	 */
	public SugiyamaException(String x) {
		super(x);
	}

}
