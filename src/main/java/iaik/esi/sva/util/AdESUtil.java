/*
 * Static helpers that copy the certificates, CRLs and OCSP responses embedded in an AdES
 * signature's certificate validation data into arrays. Each walks the getter chain from the
 * signature down to a set, then copies the set into a typed array. If any link in that chain is
 * null, the method returns null.
 */
package iaik.esi.sva.util;

import iaik.ades.AdESSignature;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Set;

/**
 * This class provides static, util methods for AdES signature.
 * 
 */
public class AdESUtil {

	/**
	 * Extracts all supplied certificates from the certificate validation data
	 * of an AdES document. If no supplied certificates can be found,
	 * <code>null</code> is returned.
	 * 
	 * @param sig the AdES document from which the supplied certificates should
	 * be extracted
	 * 
	 * @return the supplied certificates found in the AdES document object, or
	 * <code>null</code> if no such certificates can be found
	 */
	public static X509Certificate[] extractSuppliedCertificates(AdESSignature sig){
		X509Certificate[] certs = null;
		Set<X509Certificate> certset = null;
		try {
			// A null validation data object or a null certificate set makes this chain throw
			// NullPointerException, which the catch below turns into a null result.
			certset = sig.getCertificateValidationData()
					.getCertificateData();
			// An empty set gives an empty array, not null, so callers must handle both cases.
			certs = certset
					.toArray(new X509Certificate[certset.size()]);

			return certs;
		} catch (NullPointerException npe) {
			return null;
		}
	}

	/**
	 * Extracts all supplied CRLs from the certificate validation data of an
	 * AdES document. If no supplied CRLs can be found, <code>null</code> is
	 * returned.
	 * 
	 * @param sig the AdES document from which the supplied CRLS should be
	 * extracted
	 * 
	 * @return the supplied CRLs found in the AdES document object, or
	 * <code>null</code> if no such CRLs can be found
	 */
	public static X509CRL[] extractSuppliedCRLs(AdESSignature sig) {
		X509CRL[] crls = null;
		Set<X509CRL> crlsset = null;
		try {
			// Needs both the validation data and its revocation data; a missing one, or a null CRL
			// set, yields null.
			crlsset = sig.getCertificateValidationData().getRevocationData()
					.getCrlData();
			crls = crlsset.toArray(new X509CRL[crlsset.size()]);

			return crls;
		} catch (NullPointerException npe) {
			return null;
		}
	}

	/**
	 * Extracts all supplied OCSP responses from the certificate validation
	 * data of an AdES document. If no supplied OCSP responses can be found,
	 * <code>null</code> is returned.
	 * 
	 * @param sig the AdES document from which the supplied OCSP responses should
	 * be extracted
	 * 
	 * @return the supplied OCSP responses found in the AdES document object, or
	 * <code>null</code> if no such responses can be found
	 */
	public static OCSPResponse[] extractSuppliedOCSPResponses(AdESSignature sig){
		OCSPResponse[] ocsp = null;
		Set<OCSPResponse> ocspset = null;
		try {
			ocspset = sig.getCertificateValidationData().getRevocationData()
					.getOcspData();
			// Array order follows the set's iteration order, which this code does not fix.
			ocsp = ocspset.toArray(new OCSPResponse[ocspset
					.size()]);
			
			return ocsp;
		} catch (NullPointerException npe) {
			return null;
		}
	}
}
