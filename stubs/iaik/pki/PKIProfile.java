/*
 * Stand-in for the original library's PKI profile: the settings of one PKI module that the module
 * reads.
 */
package iaik.pki;

import iaik.pki.store.truststore.TrustStoreProfile;

public interface PKIProfile {
	TrustStoreProfile getTrustStoreProfile();

	boolean getRevocationChecking();

	/** @return the maximum age of revocation information in hours; 0 or less for no limit */
	int getMaxRevocationAge();
}
