/*
 * Checked exception for a signature that stores no signer certificate digest at all. A digest that
 * is present but fails is covered by DigestVerificationFailedException instead.
 */
package iaik.esi.sva.exception.SignersCertId;

/**
 * This exception is thrown, if the signer certificate digest is not stored 
 * in the signature. 
 */
public class NoCertDigestIncludedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link NoCertDigestIncludedException}
	 */
	public NoCertDigestIncludedException() {
		// Default message for the no-argument form.
		super("Signature does not contain certificate digest.");
	}

	/**
	 * Constructor. Constructs a {@link NoCertDigestIncludedException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public NoCertDigestIncludedException(String message) {
		super(message);
	}
}
