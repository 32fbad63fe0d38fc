/*
 * Stand-in for the original library's revocation information of one certificate: the sources
 * that counted and the status found from them.
 */
package iaik.pki.store.revocation;

import iaik.pki.revocation.RevocationStatus;
import iaik.x509.X509Certificate;

import java.util.Collection;

public class RevocationInfo {
	private final X509Certificate certificate;
	private final Collection<RevocationSource> revocationSources;
	private final RevocationStatus revocationStatus;

	public RevocationInfo(X509Certificate certificate, Collection<RevocationSource> revocationSources,
			RevocationStatus revocationStatus) {
		this.certificate = certificate;
		this.revocationSources = revocationSources;
		this.revocationStatus = revocationStatus;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public Collection<RevocationSource> getRevocationSources() {
		return revocationSources;
	}

	public RevocationStatus getRevocationStatus() {
		return revocationStatus;
	}
}
