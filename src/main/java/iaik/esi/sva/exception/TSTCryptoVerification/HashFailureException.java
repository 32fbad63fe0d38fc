/*
 * Checked exception in time-stamp token verification for a failed hash check. It extends Exception
 * directly, so it is caught apart from ValidationException.
 */
package iaik.esi.sva.exception.TSTCryptoVerification;

/**
 * This exception is thrown in cryptographic verification, 
 * if the hash verification failed. 
 */
public class HashFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link HashFailureException}
	 */
	public HashFailureException() {
		// Default message for the no-argument form.
		super("Hash Verification failed.");
	}

	/**
	 * Constructor. Constructs a {@link HashFailureException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public HashFailureException(String message) {
		super(message);
	}
}
