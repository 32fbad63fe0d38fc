/*
 * Checked exception for when the IssuerSerial value in the signature differs from the issuer and
 * serial number of the signer certificate. It extends Exception directly.
 */
package iaik.esi.sva.exception.SignersCertId;

/**
 * This exception is thrown, if the IssuerSerial field is not matching 
 * with the signer certificate issuer and serial number. 
 */
public class IssuerSerialNotMatchingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor. Constructs a {@link IssuerSerialNotMatchingException}
	 */
	public IssuerSerialNotMatchingException() {
		// Generic message; use the message constructor to say which certificate did not match.
		super("IssuerSerial field does not match with signer Issuer and serial number of the certificate.");
	}

	/**
	 * Constructor. Constructs a {@link IssuerSerialNotMatchingException} with
	 * the specified message
	 * 
	 * @param message the error message
	 */
	public IssuerSerialNotMatchingException(String message) {
		super(message);
	}
}
