/*
 * Stand-in for the original library's result of a path that failed: why, at which certificate,
 * and that certificate's revocation status. Reasons: "CERTIFICATE EXPIRED",
 * "CERTIFICATE NOT YET VALID", "SIGNATURE" (revocation information with a bad signature) and
 * "REVOCATION".
 */
package iaik.pki.pathvalidation;

import iaik.pki.revocation.RevocationStatus;
import iaik.pki.store.revocation.RevocationInfo;
import iaik.x509.X509Certificate;

import java.util.List;

public class ValidationResultInvalid extends ValidationResult {
	private final String failedReason;
	private final RevocationStatus certificateStatus;
	private final int index;

	public ValidationResultInvalid(List<X509Certificate> certificateChain, List<RevocationInfo> revocationInfoList,
			String failedReason, RevocationStatus certificateStatus, int index) {
		super(certificateChain, revocationInfoList);
		this.failedReason = failedReason;
		this.certificateStatus = certificateStatus;
		this.index = index;
	}

	public String getFailedReason() {
		return failedReason;
	}

	/** @return the revocation status of the failed certificate, or null when it was not checked */
	public RevocationStatus getCertificateStatus() {
		return certificateStatus;
	}

	/** @return the 1-based chain position of the failed certificate (1 = end entity) */
	public int getIndex() {
		return index;
	}
}
