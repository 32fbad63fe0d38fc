/*
 * Stand-in for the original library's OCSP response class. Holds the DER encoding after checking
 * that BouncyCastle parses it; it verifies nothing and gives no access to the response contents.
 */
package iaik.x509.ocsp;

import java.io.IOException;
import java.util.Arrays;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;

public class OCSPResponse {
	private final byte[] encoded;
	private final OCSPResp resp;

	public OCSPResponse(byte[] encoded) throws IOException {
		this.encoded = encoded.clone();
		resp = new OCSPResp(this.encoded);
	}

	public byte[] getEncoded() {
		return encoded.clone();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OCSPResponse && Arrays.equals(encoded, ((OCSPResponse) o).encoded);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(encoded);
	}

	@Override
	public String toString() {
		String s = "OCSPResponse[status=" + resp.getStatus();
		try {
			Object r = resp.getResponseObject();
			if (r instanceof BasicOCSPResp)
				s += ", producedAt=" + ((BasicOCSPResp) r).getProducedAt();
		} catch (OCSPException e) {
			s += ", unreadable response";
		}
		return s + "]";
	}
}
