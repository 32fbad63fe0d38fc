/*
 * Pairs a set of certificates with revocation data for the CertificateValidationData interface,
 * keeping both references exactly as given.
 */
package iaik.ades;

import iaik.x509.X509Certificate;

import java.util.Set;

/**
 * Container for certificates and revocation data
 * 
 * 
 */
public class CertificateValidationDataImpl implements CertificateValidationData {

  private Set<X509Certificate> certData;
  private RevocationData revData;
  
  /**
   * 
   * @param certs CertificateData
   * @param rev RevocationData
   */
  public CertificateValidationDataImpl(Set<X509Certificate> certs, RevocationData rev) {
    // No null check here, so a null set or revocation data is stored and later returned as null,
    // which the interface treats as not found.
    this.certData = certs;
    this.revData = rev;
  }
  @Override
  public Set<X509Certificate> getCertificateData() {
    return certData;
  }
  @Override
  public RevocationData getRevocationData() {
    return revData;
  }
  
  

}
