package iaik.ades;

import java.util.List;

/**
 * Result of the AdES Form validation.
 * 
 * 
 */
public interface AdESFormResult extends AdESValidationResult {

  /**
   * This method returns details of a subform, e.g., if the validated form is EPES
   * it has sub-forms BES. In this case for the given name "BES", a sub-result is returned. 
   * 
   * @param form the details of the sub-form to return.
   * @return the details of the given subform or null if a they do not exist, i.e., no subform given or subform does not exist.
   */
  AdESFormResult getFormSubResultByName(String form);
  
  /**
   * This method returns a list of result details of a property.
   * Each item in the list correspond to result of validating/parsing a certain property. 
   * 
   * @param property The name of the property to return, e.g., "CommitmentTypeIndication".
   * @return the corresponding property validation result, if such property is present, otherwise null.
   */
  List<AdESPropertyResult> getPropertyResultByName(String property);
  
  /**
   * This method returns the final result of the form validation
   * 
   * @return true if the form is completely valid
   */
  boolean isValid();
  
  /**
   * This method returns true if it is able to validate the signature form and all the 
   * respective properties. Otherwise, it returns false.
   * 
   * @return true if valid form or invalid form but corresponding data is available to check form concistency.
   */
  boolean isComplete();
  
  /**
   * This method returns the result of the form validation, i.e., the levelSupported 
   * such as BES, EPES, T, C, XL, X2, X1.
   *
   * Note: as opposed to {@link AdESSignature#getForm()} this method returns the
   * actual achieved level of the signature and NOT the claimed by the signer level.
   *  
   * @return the form of the validated signature.
   */
  String getForm();
  
}
