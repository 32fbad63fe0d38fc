package iaik.ades.pades;

import iaik.ades.TimeStamp;
import iaik.ades.TimeStamps;

import java.util.Set;

/**
 * Represents the PAdESTimestamps.
 * 
 */
public interface PAdESTimeStamps extends TimeStamps {

  /**
   * Returns the PAdES ContentTimeStamps.
   * 
   * ContentTimeStamp can only be present as an unsigned attribute 
   * of the signer information in the matching 
   * Type = signature-time-stamp.
   * 
   *<br>0 OR 1
   *<br>Optional.
   *
   * @return the available PAdES ContentTimeStamps.
   */
  Set<TimeStamp> getContentTimeStamps();
  
  /**
   * Return all the Pades Document Timestamps.<br>
   * Returns null if no such elements exist.<br>
   *<br>Recall that these timetamps are treated separately and do NOT
   * constitute the XAdES-A confirming timestamps.
   * 
   * @return all the DocumentTimeStamps of the signature.
   */
  Set<TimeStamp> getDocumentTimeStamps();
  
}
