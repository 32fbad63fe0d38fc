package iaik.esi.sva.validation.constraints;

import iaik.ades.AdESSignature;
import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.ValidationReport;

/**
 * <b>Starting point:</b> Definition of a validation constraint
 * 
 * This abstract class definition specifies all functions that must be supported by all validation constraints. 
 * These constraints are used to control the validation process.
 * 
 * <p><hr><p>
 * 
 */
public abstract class ValidationConstraint { 
	
	/**
	 * The object running the constraint
	 */
	protected ValidationObject parent;
	
	/**
	 * Indicates whether POEs shall be considered when checking a constraint.
	 * If POEs are not considered, the constraint is decided using the time strategy provided by the {@link ValidationObject}. 
	 */
	protected boolean considerPOEs;
	
	private String name;
	
	private String statusMessage = "";
	
	/**
	 * Constructor class for a validation constraint
	 * 
	 * @param o the parent {@link ValidationObject} that runs the constraint check. 
	 * @param name the name of the constraint
	 */
	public ValidationConstraint(ValidationObject o, String name) {
		parent = o;
		considerPOEs = false;
		this.name = name;
	}
	
	/**
	 * This method decides whether the signature fulfills the constraint.
	 * 
	 *   
	 * @param data The signature to be checked (represented by a {@link ValidationData} object)
	 * @param report The {@link ValidationReport} where the validation result is stored
	 * @param signature The ADES signature that is to be checked
	 * @return indicating whether the signature fulfills the given constraint
	 */
	public abstract boolean validate(ValidationData data, ValidationReport report, AdESSignature signature);
	
	/**
	 * Returns the status message. 
	 * 
	 * @return the status message
	 */
	public String getStatusMessage() {
		return statusMessage;
	}
	
	/**
	 * Set the status message
	 *
	 * @param statusMessage the status message
	 */
	protected void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	/** 
	 * Sets whether POEs shall be considered when checking a constraint.
	 * 
	 * @param considerPOEs indicates whether POEs shall be considered. If POEs are not considered, decisions are taken using the time strategy of the ValidationObject instance provided on creation of the constraint instance. 
	 */
	public void setConsiderPOEs(boolean considerPOEs) {
		this.considerPOEs = considerPOEs;
	}
	
	/**
	 * The name of the validation constraint
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}
}
