/*
 * Checked exception for a time-stamp token whose signature fails cryptographic verification. It is
 * kept apart from HashFailureException, which covers the hash check.
 */
package iaik.esi.sva.exception.TSTCryptoVerification;

/**
 * This exception is thrown in cryptographic verification, 
 * if the signature verification of the TST failed. 
 */
public class SigCryptoFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link SigCryptoFailureException}
	 */
	public SigCryptoFailureException() {
		// Default message for the no-argument form.
		super("Cryptographic TimeStamp Verification failed.");
	}

	/**
	 * Constructor. Constructs a {@link SigCryptoFailureException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public SigCryptoFailureException(String message) {
		super(message);
	}
}
