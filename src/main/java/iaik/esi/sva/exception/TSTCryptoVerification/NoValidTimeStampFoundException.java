/*
 * Checked exception in time-stamp verification for when none of the time-stamps is valid. Like the
 * other exceptions here, it extends Exception directly.
 */
package iaik.esi.sva.exception.TSTCryptoVerification;

/**
 * This exception is thrown in cryptographic verification of the time-stamps, 
 * if no valid time-stamp was found. 
 */
public class NoValidTimeStampFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link NoValidTimeStampFoundException}
	 */
	public NoValidTimeStampFoundException() {
		// Default message for the no-argument form.
		super("No valid TimeStamp found.");
	}

	/**
	 * Constructor. Constructs a {@link NoValidTimeStampFoundException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public NoValidTimeStampFoundException(String message) {
		super(message);
	}
}
