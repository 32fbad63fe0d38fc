package iaik.ades;

/**
 * AdES Baseline profiles
 * 
 * 
 */
public enum BaseLineProfile {
  B, //Contains the signed properties
  T, //B profiles + sig-tst
  LT, //T + cert & revocation data
  LTA //LT + archive-tst, cert & revocation hash chain
}
