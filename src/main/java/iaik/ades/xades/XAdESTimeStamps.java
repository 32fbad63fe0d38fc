package iaik.ades.xades;

import iaik.ades.TimeStamp;
import iaik.ades.TimeStamps;

import java.util.Set;

/**
 * Represents the XAdES Timestamps.
 * 
 * 
 */
public interface XAdESTimeStamps extends TimeStamps {

  /**
   * Returns the XAdES individualDataObjectsTimeStamps.
   * All the XAdES timestamps are separated into two (2) main categories:<br> 
   * 1. Individual Content Timestamps: XAdES Timestamps that apply to specific parts of the resource to be timestamped.<br>
   * 2. AllDataObjectsTimeStamps: XAdES Timestamps that apply to the whole resource to be timestamped.<br>
   * 
   * XML Names involved: xadesv141:IndividualDataObjectsTimeStamp<br>
   * Cardinality: 0-N<br>
   * Structure: xadesv141:EncapsulatedTimeStampType
   * 
   * @return all the xadesv141:IndividualDataObjectsTimeStamp.
   */
  Set<TimeStamp> getIndividualDataObjectsTimeStamps();
  
  /**
   * Returns the XAdES allDataObjectsTimeStamps.
   * All the XAdES timestamps are separated into two (2) main categories:<br> 
   * 1. Individual Content Timestamps: XAdES Timestamps that apply to specific parts of the resource to be timestamped.<br>
   * 2. AllDataObjectsTimeStamps: XAdES Timestamps that apply to the whole resource to be timestamped.<br>
   * 
   * XML Names involved: xadesv141:AllDataObjectsTimeStamp.<br>
   * Cardinality: 0-N<br>
   * Structure: xadesv141:EncapsulatedTimeStampType<br>
   * 
   * @return all the xadesv141:AllDataObjectsTimeStamp.
   */
  Set<TimeStamp> getAllDataObjectsTimeStamps();
  
}
