/*
 * Stand-in for the original library's revocation status. This base class means "good"; the
 * subclasses mean revoked or unknown.
 */
package iaik.pki.revocation;

public class RevocationStatus {
	@Override
	public String toString() {
		return "Revocation status: good";
	}
}
