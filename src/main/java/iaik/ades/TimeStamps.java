package iaik.ades;

import java.util.Set;

/**
 * Represents all the different timestamp categories included in a signature.
 * 
 * 
 */
public interface TimeStamps {

  /**
   * Returns the SignatureTimeStamps, i.e., XAdES SignatureTimeStamps
   * or the CAdES SignatureTimeStampV2
   * @return all the SignatureTimeStamps
   */
  Set<TimeStamp> getSignatureTimeStamps();
  
  /**
   * Returns all the SigAndRefsTimeStamps such as:<br>
   * - CAdES CompleteCertificate,<br>
   * - CAdES CAdESTimeStampV2<br>
   * - XAdES SigAndRefsTimeStamp
   * 
   * @return all the SigAndRefsTimeStamps.
   */
  Set<TimeStamp> getSigAndRefsTimeStamps() ;
  
  /**
   * Returns all RefsOnlyTimeStamps, such as:<br>
   * - CAdES Archive TimeStamp.<br>
   * - XAdES RefsOnlyTimeStamp.<br>
   * Although optional, present in SV only if present in the respecive signature.
   * 
   * @return RefsOnlyTimeStamps included in the signature.
   */
  Set<TimeStamp> getRefsOnlyTimeStamps();
  
  /**
   * Returns all ArchiveTimeStamps.<br> Returns null if no such elements exist.<br>
   * Returns all possible structures (typical and V2) 
   * 
   * @return all the ArchiveTimeStamps.
   */
  Set<TimeStamp> getArchiveTimeStamps();
}
