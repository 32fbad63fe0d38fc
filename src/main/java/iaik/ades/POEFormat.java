package iaik.ades;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Set;

/**
 * Represents the  POE-Format Data included in the EvidenceRecord.
 * 
 * 
 */
public interface POEFormat {
  
  /**
   * Returns the POETime.<br>
   * Mandatory.
   * 
   * @return POETime.
   */
  Date getTime();
  
  /**
   * Returns the Algorithm of the POE.
   * Mandatory.
   * 
   * @return Algorithm.
   */
  String getAlgorithm();
    
  /**
   * Returns the POETYpe.
   * Mandatory.
   * 
   * @return POEType.
   */
  POEType getPOEType();
    
  /**
   * Returns the PoeCertificate.
   * Optional.
   * 
   * @return PoeCertificate
   */
  X509Certificate getCertificate();
  
  /**
   * Returns the PoeCertificate Chain
   * Optional
   * @return PoeCertificate Chain
   */
  Set<X509Certificate> getChain();
  
  /**
   * Returns the POE RevocationData.
   * Optional.
   * 
   * @return RevocationData
   */
  RevocationData getRevocationData();

}
