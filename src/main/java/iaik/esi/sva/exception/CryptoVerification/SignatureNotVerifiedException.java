/*
 * Checked exception for a signature value that does not verify cryptographically. Like its
 * siblings, it extends Exception, not ValidationException.
 */
package iaik.esi.sva.exception.CryptoVerification;

/**
 * This exception is thrown in cryptographic verification, 
 * if the signature could not be verified. 
 */
public class SignatureNotVerifiedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link SignatureNotVerifiedException}
	 */
	public SignatureNotVerifiedException() {
		// Default text when the caller passes no more specific reason.
		super("Signature does not verify.");
	}
	
	/**
	 * Constructor. Constructs a {@link SignatureNotVerifiedException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public SignatureNotVerifiedException(String message) {
		super(message);
	}
}
