/*
 * Checked exception that carries only a message string.
 */
package grail.uml.Exceptions;

@SuppressWarnings("serial")

public class ParseLabelException extends Exception {

	public ParseLabelException(String x) {
		super(x);
	}

}
