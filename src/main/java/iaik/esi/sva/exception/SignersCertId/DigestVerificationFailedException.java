/*
 * Checked exception for a signer certificate digest that could not be verified. It extends
 * Exception directly, outside the ValidationException hierarchy.
 */
package iaik.esi.sva.exception.SignersCertId;

/**
 * This exception is thrown, if the certificate digest could not be verified. 
 */
public class DigestVerificationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link DigestVerificationFailedException}
	 */
	public DigestVerificationFailedException() {
		// Default message for the no-argument form; pass a message to name the certificate.
		super("Certificate digest could not be verified.");
	}

	/**
	 * Constructor. Constructs a {@link DigestVerificationFailedException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public DigestVerificationFailedException(String message) {
		super(message);
	}
}
