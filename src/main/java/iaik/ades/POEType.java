/*
 * Lists the POE types that POEFormat.getPOEType can report.
 */
package iaik.ades;

/**
 * POE-Types
 * 
 * 
 */
public enum POEType {
  SIG,
  SIG_AND_REF,
  ARCHIVE,
  DOC
}
