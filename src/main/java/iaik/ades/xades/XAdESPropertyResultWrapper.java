/*
 * Adapts one XAdES property validation result to AdESPropertyResult, forwarding its result code,
 * info and text.
 */
package iaik.ades.xades;

import iaik.ades.AdESPropertyResult;
import iaik.xml.crypto.xades.form.XAdESPropertyValidationResult;

/**
 * Wrapper for XAdESPropertyResult 
 * 
 * 
 */
public class XAdESPropertyResultWrapper implements AdESPropertyResult {

  private XAdESPropertyValidationResult xadesPropertyValidationResult_;
  
  /**
   * Constructor
   * @param xadesPropertyValidationResult the wrapped XAdES property validation result
   */
  XAdESPropertyResultWrapper(XAdESPropertyValidationResult xadesPropertyValidationResult) {
    // The constructor is package-private, so instances come from this package, for example from
    // XAdESFormResultWrapper.getPropertyResultByName.
    xadesPropertyValidationResult_ = xadesPropertyValidationResult;
  }
  
  @Override
  public String getResultCode() {
    return xadesPropertyValidationResult_.getResultCode();
  }
  
  /**
   * getInfo is not part of AdESPropertyResult, so callers must cast to this class to read the info
   * text.
   */
  public String getInfo() {
    return xadesPropertyValidationResult_.getInfo();
  }
  
  @Override
  public String toString(){
    return xadesPropertyValidationResult_.toString();
  }
}
