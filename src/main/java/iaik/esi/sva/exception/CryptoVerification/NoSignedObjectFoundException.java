/*
 * Checked exception for cryptographic verification when referenced signed data objects cannot be
 * resolved. It extends Exception directly, so catching ValidationException does not catch it.
 */
package iaik.esi.sva.exception.CryptoVerification;

/**
 * This exception is thrown in cryptographic verification, 
 * if the referred signed data objects could not be resolved. 
 */
public class NoSignedObjectFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link NoSignedObjectFoundException}
	 */
	public NoSignedObjectFoundException() {
		// Default message used when no specific object is named.
		super("Could not find one or more signed objects");
	}
	
	/**
	 * Constructor. Constructs a {@link NoSignedObjectFoundException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public NoSignedObjectFoundException(String message) {
		super(message);
	}
}
