/*
 * Stand-in for the original library's TSL trust store profile: which statuses and certificate
 * type of a TSL database count as trust anchors. Statuses are joined by "OR", e.g.
 * "accreditedORundersupervision" for "accredited" or "undersupervision".
 */
package iaik.pki.store.truststore.database.tsl;

import iaik.pki.store.truststore.TrustStoreProfile;

import java.util.Arrays;
import java.util.List;

public class TSLTrustStoreProfile implements TrustStoreProfile {
	private final String statuses;
	private final String type;
	private final String dbUri;

	public TSLTrustStoreProfile(String statuses, String type, String dbUri) {
		this.statuses = statuses;
		this.type = type;
		this.dbUri = dbUri;
	}

	public List<String> getStatuses() {
		return Arrays.asList(statuses.split("OR"));
	}

	public String getType() {
		return type;
	}

	public String getDbUri() {
		return dbUri;
	}
}
