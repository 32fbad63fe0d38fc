package iaik.ades;

import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.validation.ValidationReport;

import java.util.List;

/**
 * This class extends {@link ValidationReport} and adds additional information
 * about the validation result of the AdES Forms and AdES Properties.
 * 
 * 
 */
public class AdESReport extends ValidationReport {

  /**
   * Results of the Form validation
   */
  private AdESFormResult adesFormResult_;
  
  
  /**
   * @param validationName name of the validation
   * @param result result of the form validation
   */
  public AdESReport(String validationName, AdESFormResult result) {
    super(validationName);
    
    adesFormResult_ = result;
  }

  @Override
  public String toString(String prefix) {
    
    String output = "Form Result:\n"+adesFormResult_.toString();
    output += "\nSigval report:\n"+ super.toString(prefix);
    
    return output;
  }
  
  /**
   * 
   * @return true only if both sigval and form match and are valid.
   */
  public boolean isValid() {
    
    if(this.getStatus().equals(SVAConstants.Status.SUCCESS) && adesFormResult_.isValid()) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Return the report form.
   * @return form such as BES, XL, A, C
   */
  public String getForm() {
    return adesFormResult_.getForm();
  }
  
  /**
   * Returns the AdESFormResult for the specified sub-form.
   * @param form such as BES, C, XL, A etc.
   * @return the AdESFormResult for the specified sub-form.
   */
  public AdESFormResult getFormResultByName(String form) {
    return adesFormResult_.getFormSubResultByName(form);
  }
  
  /**
   * Return PropertyResult for the specified property name.
   * 
   * @param property The name of the property to return, e.g., "CommitmentTypeIndication".
   * @return the corresponding property validation result, if such property is present, otherwise null.
   */
  public List<AdESPropertyResult> getPropertyResultByName(String property) {
    return adesFormResult_.getPropertyResultByName(property);
  }

  /**
   * Marks a successful report as invalid if the form validation failed.
   */
  public void finish() {
    if(super.status.equals(SVAConstants.Status.SUCCESS) && !adesFormResult_.isValid()) {
      super.status = SVAConstants.Status.INVALID;
      super.subStatus = SVAConstants.SubStatus.FORMAT_FAILURE;
      super.setMessage("Form Validation failed");    
    }
    
  }
}
