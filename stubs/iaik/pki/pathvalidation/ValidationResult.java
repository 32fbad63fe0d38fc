/*
 * Stand-in for the original library's path validation result: the chain (end entity first, trust
 * anchor last) and the revocation information of every certificate below the anchor.
 */
package iaik.pki.pathvalidation;

import iaik.pki.store.revocation.RevocationInfo;
import iaik.x509.X509Certificate;

import java.util.List;

public class ValidationResult {
	private final List<X509Certificate> certificateChain;
	private final List<RevocationInfo> revocationInfoList;

	public ValidationResult(List<X509Certificate> certificateChain, List<RevocationInfo> revocationInfoList) {
		this.certificateChain = certificateChain;
		this.revocationInfoList = revocationInfoList;
	}

	public List<X509Certificate> getCertificateChain() {
		return certificateChain;
	}

	/** @return one entry per certificate below the anchor, in chain order; empty without revocation checking */
	public List<RevocationInfo> getRevocationInfoList() {
		return revocationInfoList;
	}
}
