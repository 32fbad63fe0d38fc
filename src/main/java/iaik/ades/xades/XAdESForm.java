package iaik.ades.xades;

import iaik.ades.AdESForm;

/**
 * Represents the possible Forms, as being specified for XAdES signatures
 * 
 * 
 */
public enum XAdESForm implements AdESForm {
  BES, 
  EPES,
  T,
  C,
  X1,
  X2,
  XL,
  A
}
