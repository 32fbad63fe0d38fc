/*
 * Pairs a CRL set and an OCSP response set, and the RevocationData getters return the same
 * instances.
 */
package iaik.ades;

import iaik.x509.X509CRL;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Set;

/**
 * Container for revocation data
 * 
 * 
 */
public class RevocationDataImpl implements RevocationData {

  private Set<X509CRL> crlData;
  private Set<OCSPResponse> ocspData;
  /**
   * 
   * @param crl CRLData
   * @param ocsp OCSPData
   */
  public RevocationDataImpl(Set<X509CRL> crl, Set<OCSPResponse> ocsp) {
    // Either set may be null, which the interface reads as no such data being available; both
    // references are kept as passed.
    this.crlData = crl;
    this.ocspData = ocsp;
  }
  @Override
  public Set<X509CRL> getCrlData() {
    return crlData;
  }
  @Override
  public Set<OCSPResponse> getOcspData() {
    return ocspData;
  }

}
