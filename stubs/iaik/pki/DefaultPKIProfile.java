/*
 * Stand-in for the original library's PKI profile. Revocation checking is on and the revocation
 * age unlimited until set. The auto-add and Authority Information Access flags are only kept: the
 * module adds no certificates to stores and, having no CA servers to ask, fetches none through AIA.
 */
package iaik.pki;

import iaik.pki.store.truststore.TrustStoreProfile;

public class DefaultPKIProfile implements PKIProfile {
	private final TrustStoreProfile trustStoreProfile;
	private int autoAddCertificates;
	private boolean useAuthorityInfoAccess;
	private int maxRevocationAge;
	private boolean revocationChecking = true;

	public DefaultPKIProfile(TrustStoreProfile trustStoreProfile) {
		this.trustStoreProfile = trustStoreProfile;
	}

	@Override
	public TrustStoreProfile getTrustStoreProfile() {
		return trustStoreProfile;
	}

	public void setAutoAddCertificates(int autoAddCertificates) {
		this.autoAddCertificates = autoAddCertificates;
	}

	public void setUseAuthorityInfoAccess(boolean useAuthorityInfoAccess) {
		this.useAuthorityInfoAccess = useAuthorityInfoAccess;
	}

	public void setMaxRevocationAge(int hours) {
		this.maxRevocationAge = hours;
	}

	@Override
	public int getMaxRevocationAge() {
		return maxRevocationAge;
	}

	public void setRevocationChecking(boolean revocationChecking) {
		this.revocationChecking = revocationChecking;
	}

	@Override
	public boolean getRevocationChecking() {
		return revocationChecking;
	}
}
