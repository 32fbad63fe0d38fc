/*
 * Checked exception for when no signer certificate can be identified. It extends Exception
 * directly, not ValidationException.
 */
package iaik.esi.sva.exception.SignersCertId;

/**
 * This exception is thrown, if the signer certificate could not be identified. 
 */
public class NoSignerCertFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link NoSignerCertFoundException}
	 */
	public NoSignerCertFoundException() {
		// Default message; callers may pass a more specific one instead.
		super("No signer certificate found!");
	}

	/**
	 * Constructor. Constructs a {@link NoSignerCertFoundException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public NoSignerCertFoundException(String message) {
		super(message);
	}
}
