/*
 * Stand-in for the original library's revocation source: one CRL or OCSP response that gave
 * information about a certificate. The CRL or OCSP response is the very object it came from.
 */
package iaik.pki.store.revocation;

import iaik.x509.X509CRL;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Date;

public class RevocationSource {
	private final Date time;
	private final Date nextUpdate;
	private final X509CRL crl;
	private final OCSPResponse ocspResponse;

	public RevocationSource(Date time, Date nextUpdate, X509CRL crl, OCSPResponse ocspResponse) {
		this.time = time;
		this.nextUpdate = nextUpdate;
		this.crl = crl;
		this.ocspResponse = ocspResponse;
	}

	/** @return the issue time: the CRL's thisUpdate or the OCSP single response's thisUpdate */
	public Date getTime() {
		return time;
	}

	/** @return the nextUpdate of the CRL or OCSP single response; may be null */
	public Date getNextUpdate() {
		return nextUpdate;
	}

	/** @return the CRL, or null for an OCSP source */
	public X509CRL getCRL() {
		return crl;
	}

	/** @return the OCSP response, or null for a CRL source */
	public OCSPResponse getOCSPResponse() {
		return ocspResponse;
	}
}
