/*
 * Checked exception for a validation that could not be carried out. It has only a message
 * constructor, so every throw site must supply text.
 */
package iaik.esi.sva.exception;

/**
 * The <code>ValidationException</code> is the superclass of all exceptions that 
 * are thrown in the process of the signature validation.
 * This exception indicates that the signature validation could not be performed.  
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link ValidationException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public ValidationException(String message) {
		super(message);
	}
}
