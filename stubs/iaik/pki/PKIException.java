/*
 * Stand-in for the original library's PKI exception: a checked exception with a message.
 */
package iaik.pki;

public class PKIException extends Exception {
	private static final long serialVersionUID = 1L;

	public PKIException(String message) {
		super(message);
	}
}
