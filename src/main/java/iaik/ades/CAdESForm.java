package iaik.ades;

/**
 * Represents the possible Forms, as being specified for CAdES signatures
 * 
 * 
 */
public enum CAdESForm implements AdESForm {
  BES,
  EPES, 
  T,
  C,
  XT1,
  XT2,
  XL,
  XL1,
  XL2, 
  A
}
