/*
 * Checked exception for a failed integrity check of the signed data objects during cryptographic
 * verification. It is separate from ValidationException and must be caught on its own.
 */
package iaik.esi.sva.exception.CryptoVerification;

/**
 * This exception is thrown in cryptographic verification, 
 * if the integrity check of signed data objects failed. 
 */
public class ObjectIntegrityCheckFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link ObjectIntegrityCheckFailedException}
	 */
	public ObjectIntegrityCheckFailedException() {
		// Generic message for callers that have no detail about which object failed.
		super("Integrity check of signed data objects failed.");
	}
	
	/**
	 * Constructor. Constructs a {@link ObjectIntegrityCheckFailedException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public ObjectIntegrityCheckFailedException(String message) {
		super(message);
	}
}
