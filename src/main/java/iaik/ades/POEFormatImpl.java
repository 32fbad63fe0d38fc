/*
 * Holds one POE's time, algorithm, type, certificate, chain and revocation data exactly as passed
 * to the constructor. The POEFormat getters return these values unchanged, and nothing is
 * validated or derived.
 */
package iaik.ades;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Set;

/**
 * POEFormat Object
 * 
 * 
 */
public class POEFormatImpl implements POEFormat {

  private Date date;
  private String algorithm;
  private POEType type;
  private X509Certificate cert;
  /**
   * The chain set passed in; getChain returns this same instance.
   */
  private Set<X509Certificate> certs;
  private RevocationData revo;

  /**
   * 
   * @param d POETime
   * @param a Algorithm
   * @param t POEType
   * @param c POECertificate
   * @param cs POECertificate Chain
   * @param rev POERevocationData
   */

  public POEFormatImpl(Date d, String a, POEType t, X509Certificate c, Set<X509Certificate> cs, RevocationData rev) {
    // No argument is checked, so the time, algorithm and type that the interface calls mandatory
    // can still be null. The chain and revocation data stay shared with the caller and are not
    // copied.
    this.date = d;
    this.algorithm = a;
    this.type = t;
    this.cert = c;
    this.certs = cs;
    this.revo = rev;
  }

  @Override
  public Date getTime() {
    return this.date;
  }

  @Override
  public String getAlgorithm() {
    return this.algorithm;
  }

  @Override
  public POEType getPOEType() {
    return this.type;
  }

  @Override
  public X509Certificate getCertificate() {
    return this.cert;
  }

  @Override
  public Set<X509Certificate> getChain() {
    return this.certs;
  }

  @Override
  public RevocationData getRevocationData() {
    return this.revo;
  }

}
