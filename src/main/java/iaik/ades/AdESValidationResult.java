package iaik.ades;

/**
 * This is the base interface for any (Sub) Result of the AdES Form and AdES Property validation.
 * 
 * 
 */
public interface AdESValidationResult {
  final static String VALID = "VALID";
  final static String INFO = "INFO";
  final static String INVALID = "INVALID";
  final static String INCOMPLETE = "INCOMPLETE";
  
	/**
	 * Returns the ResultCode. This may be one of
	 * <ul>
	 * <li> VALID
	 * <li> INFO
	 * <li> INVALID
	 * <li> INCOMPLETE
	 * </ul>
	 * 
	 * @return the final result code of the respective validation.
	 */
	String getResultCode();
}
