/*
 * Adapts an XAdES form validation result to AdESFormResult by forwarding each call to the wrapped
 * object. Sub-form lookups and property lists are wrapped again, so callers, such as an AdESReport
 * built on this wrapper, only ever see AdES types.
 */
package iaik.ades.xades;

import iaik.ades.AdESFormResult;
import iaik.ades.AdESPropertyResult;
import iaik.xml.crypto.xades.form.XAdESFormValidationResult;
import iaik.xml.crypto.xades.form.XAdESPropertyValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for XAdESFormResult 
 * 
 * 
 */
public class XAdESFormResultWrapper implements AdESFormResult{

  private XAdESFormValidationResult xadesFormValidationReport_;
  
  /**
   * Constructor
   * @param xadesFormValidationReport the wrapped XAdES form validation result
   */
  public XAdESFormResultWrapper(XAdESFormValidationResult xadesFormValidationReport) {
    xadesFormValidationReport_ = xadesFormValidationReport;
    
  }
  
  @Override
  public String getResultCode() {
    return xadesFormValidationReport_.getResultCode();
  }
  
  @Override
  public AdESFormResult getFormSubResultByName(String form) {
    XAdESFormValidationResult sub = xadesFormValidationReport_.getFormSubResultByName(form);
    // A missing sub-form stays null. Otherwise a new wrapper is built on every call, so two
    // lookups of the same name return distinct objects over the same result.
    return (sub == null) ? null : new XAdESFormResultWrapper(sub);
  }
  @Override
  public List<AdESPropertyResult> getPropertyResultByName(String property){
    
    List<XAdESPropertyValidationResult> xadesProperties = xadesFormValidationReport_.getPropertyResultByName(property);
    // Builds a new list in the wrapped list's order, wrapping each entry. Changing the returned
    // list therefore leaves the wrapped result untouched.
    ArrayList<AdESPropertyResult> retVal = new ArrayList<AdESPropertyResult>();
    for(XAdESPropertyValidationResult current : xadesProperties){
      retVal.add(new XAdESPropertyResultWrapper(current));
    }
    
    return retVal;
    
  }
  @Override
  public boolean isValid(){
    return xadesFormValidationReport_.isValid();
  }
  @Override
  public boolean isComplete(){
    return xadesFormValidationReport_.isComplete();
  }
  @Override
  public String getForm(){
    return xadesFormValidationReport_.getForm();
  }
  @Override
  public String toString(){
    // AdESReport.toString prints this text under its form result heading.
    return xadesFormValidationReport_.toString();
  }
}
