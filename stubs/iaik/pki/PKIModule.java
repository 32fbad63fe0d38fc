/*
 * Stand-in for the original library's PKI module interface: validates one certificate path.
 */
package iaik.pki;

import iaik.logging.TransactionId;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Date;

public interface PKIModule {
	/**
	 * @param archive whether revocation information issued after date counts
	 * @param requiredKeyUsage key usage flags the end entity must have; null for any
	 */
	PKIResult validateCertificate(Date date, X509Certificate cert, X509Certificate[] suppliedCerts,
			X509CRL[] crls, OCSPResponse[] ocspResponses, boolean archive, boolean[] requiredKeyUsage,
			TransactionId tid) throws PKIException;
}
