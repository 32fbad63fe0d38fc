/*
 * Checked exception for a signature with no IssuerSerial attribute. A value that is present but
 * differs is covered by IssuerSerialNotMatchingException.
 */
package iaik.esi.sva.exception.SignersCertId;

/**
 * This exception is thrown, if no IssuerSerial attribute is present in the signature. 
 */
public class NoIssuerSerialFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link NoIssuerSerialFoundException}
	 */
	public NoIssuerSerialFoundException() {
		// Default message for the no-argument form.
		super("No IssuerSerial field present in the signature");
	}

	/**
	 * Constructor. Constructs a {@link NoIssuerSerialFoundException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public NoIssuerSerialFoundException(String message) {
		super(message);
	}
}
