package iaik.ades;

/**
 * Represents the interface definitions for all the concrete 
 * AdES Forms, e.g.: XAdESForm, CAdESForm.
 * 
 *
 */
public interface AdESForm {

}
