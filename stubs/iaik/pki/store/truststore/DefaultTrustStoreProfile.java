/*
 * Stand-in for the original library's trust store profile. The only type the PKI module serves is
 * "directory": every file in the folder at location that parses as a certificate is a trust
 * anchor. The id is ignored.
 */
package iaik.pki.store.truststore;

public class DefaultTrustStoreProfile implements TrustStoreProfile {
	private final String type;
	private final String location;

	public DefaultTrustStoreProfile(String id, String type, String location) {
		this.type = type;
		this.location = location;
	}

	public String getType() {
		return type;
	}

	public String getLocation() {
		return location;
	}
}
