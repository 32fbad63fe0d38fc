package iaik.ades;

import iaik.x509.X509Certificate;

import java.util.Set;

/**
 * Represents Certificate Validation Data such as validation-data from
 * UnsignedSignatureProperties, UnsignedDataObjectProperties, UnsignedProperties
 * or other validation data provided from external libraries as input.
 * 
 * 
 */
public interface CertificateValidationData {

  /**
   * Returns the Certificate data included within the respective signature.<br>
   * If no such information is found in the signature, it returns null.
   * 
   * @return - all certificates included in the respective signature.
   */
  Set<X509Certificate> getCertificateData();

  /**
   * Returns the Revocation data included within the respective signature.<br>
   * If no such information is found in the signature, it returns null.
   * 
   * @return revocation data included in the respective signature.
   */
  RevocationData getRevocationData();
}
