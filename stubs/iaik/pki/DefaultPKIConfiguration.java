/*
 * Stand-in for the original library's PKI configuration: holds the certificate stores and the
 * alternative CRL distribution points (SHA-1 hex of the issuer certificate -> CRL URL) that the
 * PKI module uses. Chaining mode and keep-revocation-info are only kept: the module always chains
 * by name and signature and always returns the revocation information it used.
 */
package iaik.pki;

import iaik.pki.store.certstore.CertStoreParameters;

import java.util.Map;

public class DefaultPKIConfiguration {
	private final CertStoreParameters[] certStoreParameters;
	private Map<String, String> alternativeDPs;
	private String chainingMode;
	private boolean keepRevocationInfo;

	public DefaultPKIConfiguration(CertStoreParameters[] certStoreParameters) {
		this.certStoreParameters = certStoreParameters;
	}

	public CertStoreParameters[] getCertStoreParameters() {
		return certStoreParameters;
	}

	public void setAlternativeDPsFromIssuerCertHash(Map<String, String> alternativeDPs) {
		this.alternativeDPs = alternativeDPs;
	}

	public Map<String, String> getAlternativeDPsFromIssuerCertHash() {
		return alternativeDPs;
	}

	public void setChainingMode(String chainingMode) {
		this.chainingMode = chainingMode;
	}

	public void setKeepRevocationInfo(boolean keepRevocationInfo) {
		this.keepRevocationInfo = keepRevocationInfo;
	}
}
