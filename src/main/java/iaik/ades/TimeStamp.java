package iaik.ades;

import iaik.x509.X509Certificate;

import java.util.Date;

/**
 * Represents the Signature related TimeStamps.
 * 
 * 
 */
public interface TimeStamp {

  /**
   * Required only for dtbs = Default value is original timestamp.
   * 
   * @return the signature timestamp certificate.
   * {@link X509Certificate}.
   */
  X509Certificate getSignatureCertificate();
  
  /**
   * Required only for dtbs = Default value is original timestamp.
   *
   * @return the signature timestamp validation data certificates and revocation data.
   */
  CertificateValidationData getSignatureCertificateValidationData();
  
  /**
   * The signature time of the signature-timestamp.
   * 
   */
  Date getSigningTime();
  
  /**
   * @return true if the timestamp is valid.
   */
  boolean isTimeStampValid();
  
  /**
   * The hashing algorithm used to produce the digest.
   * 
   * @return String representing the digest algorithm.
   */
  String getSignatureAlgorithm();
  
  /**
   * Return the original timestamp object.
   * 
   * @return Return the initial timestamp object, such as:<br>
   * - XAdES/CAdES: RFC3161TimeStampToken<br>
   * 
   */
  Object getTimeStamp();
}
