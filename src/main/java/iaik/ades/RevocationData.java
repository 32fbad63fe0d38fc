package iaik.ades;

import iaik.x509.X509CRL;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Set;

/**
 * This interface provides the revocation data used and optionally included in the respective signature
 * and their origin can be either the signature itself, or the corresponding 
 * SignatureValidationPolicy.
 * The revocation data includes CRL values and OCSP responses.
 * 
 * 
 */
public interface RevocationData {
  
  /**
   * Returns all unique CRLs included in the signature.
   * Values of null signify the case where no CRLs could be neither loaded,
   * nor included within the respective signature.
   * 
   * @return CRls included in the respective signature.
   */
  Set<X509CRL> getCrlData();
  
  /**
   * Returns all unique OCSP responses included in the signature.
   * Values of null signify the case where no OCSP values were neither loaded,
   * nor included within the respective signature.
   * 
   * @return OCSP values included in the respective signature.
   */
  Set<OCSPResponse> getOcspData();
}
