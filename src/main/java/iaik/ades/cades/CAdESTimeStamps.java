package iaik.ades.cades;

import iaik.ades.TimeStamp;
import iaik.ades.TimeStamps;

import java.util.Set;

/**
 * Represents the CAdES Timestamps.
 * 
 * 
 */
public interface CAdESTimeStamps extends TimeStamps {

  /**
   * Returns the CAdES ContentTimeStamps.
   * 
   * ContentTimeStamp can only be present as an unsigned attribute 
   * of the signer information in the matching 
   * Type = signature-time-stamp.
   * 
   *<br>0 OR 1
   *<br>Optional.
   *
   * @return the available CAdES ContentTimeStamps.
   */
  Set<TimeStamp> getContentTimeStamps();
  
}
