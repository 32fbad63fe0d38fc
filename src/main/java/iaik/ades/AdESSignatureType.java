package iaik.ades;

/**
 * AdES Signature types
 * 
 * 
 */
public enum AdESSignatureType {
  ASiC,
  CAdES,
  XAdES,
  PAdES
}
