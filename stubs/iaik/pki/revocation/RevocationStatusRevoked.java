/*
 * Stand-in for the original library's "revoked" status, with the revocation date.
 */
package iaik.pki.revocation;

import java.util.Date;

public class RevocationStatusRevoked extends RevocationStatus {
	private final Date revocationDate;

	public RevocationStatusRevoked(Date revocationDate) {
		this.revocationDate = revocationDate;
	}

	public Date getRevocationDate() {
		return revocationDate;
	}

	@Override
	public String toString() {
		return "Revocation status: revoked on " + revocationDate;
	}
}
