package iaik.ades;

/**
 * Result of the AdES Property verification.
 * 
 * 
 */
public interface AdESPropertyResult extends AdESValidationResult {
}
