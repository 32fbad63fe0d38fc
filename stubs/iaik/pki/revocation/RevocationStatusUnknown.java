/*
 * Stand-in for the original library's "unknown" status. Reasons used: "CertificateOnHold" and
 * "ServiceUnavailable" (no usable revocation information).
 */
package iaik.pki.revocation;

public class RevocationStatusUnknown extends RevocationStatus {
	private final String unknownReason;

	public RevocationStatusUnknown(String unknownReason) {
		this.unknownReason = unknownReason;
	}

	public String getUnknownReason() {
		return unknownReason;
	}

	@Override
	public String toString() {
		return "Revocation status: unknown (" + unknownReason + ")";
	}
}
