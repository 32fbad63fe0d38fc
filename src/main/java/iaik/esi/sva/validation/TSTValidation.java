/*
 * Combines the timestamp checks into one step. The constructor loads the timestamp hash-algorithm
 * and key-length constraints, registers them on the policy, and chains cryptographic verification
 * followed by acceptance validation. validate runs these steps in order and treats a
 * NO_VALID_TIMESTAMPS_FOUND sub-status as a failure even when the status reads success.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.policies.Policy;
import iaik.esi.sva.util.ConstraintUtil;
import iaik.esi.sva.validation.constraints.cryptographic.TSTHashingAlgorithmConstraint;
import iaik.esi.sva.validation.constraints.cryptographic.TSTKeyLengthConstraint;

/**
 * This Time Stamp Token Validation performs the following validations:
 * <ol>
 * <li> {@link TSTCryptographicVerification} </li>   
 * <li> {@link SignatureAcceptanceValidation}</li>
 * </ol>
 * @see TSTValidationReport
 */
public class TSTValidation extends ValidationObject {
	
	private TSTHashingAlgorithmConstraint tstHashConstraint;
	private TSTKeyLengthConstraint tstKeyLengthConstraint;
	
	public TSTValidation(Policy policy) {
		super("Time Stamp Token Validation",policy);
		// Must run after super has stored the policy, because registerValidation hands that policy
		// to each step and the constraints are registered on it.
		registerValidationsAndConstraints();
	}	
	
	private void registerValidationsAndConstraints() {
		tstHashConstraint = ConstraintUtil.loadTSTHashAlgConstraints(this);
		tstKeyLengthConstraint = ConstraintUtil.loadTSTKeyLengthConstraints(this);
		
		registerValidation(new TSTCryptographicVerification());
		registerValidation(new SignatureAcceptanceValidation());
		getPolicy().registerCryptographicConstraint(tstKeyLengthConstraint);
		getPolicy().registerCryptographicConstraint(tstHashConstraint);
	}
	
	/**
	 * Works only after the constructor has loaded both constraints; the call is forwarded to each
	 * of them.
	 */
	public void enableDeleteSubsequent() {
		tstHashConstraint.enableDeleteSubsequent();
		tstKeyLengthConstraint.enableDeleteSubsequent();
	}
		
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		if (!isConfigured(report)) return;
		for (ValidationObject o : validationObjects) {
			if (report.getStatus() == SVAConstants.Status.SUCCESS && report.getSubStatus() != SVAConstants.SubStatus.NO_VALID_TIMESTAMPS_FOUND) {
				
				o.validate(data, report);
			} else {
				// With STOP_ON_ERROR the remaining steps are skipped; otherwise the report is
				// flagged critical and each later step still runs.
				if (SVAConstants.STOP_ON_ERROR)
					return;
				else {
					report.setCriticalError();
					o.validate(data, report);
				}
			}
		}
		
	}
	
}
