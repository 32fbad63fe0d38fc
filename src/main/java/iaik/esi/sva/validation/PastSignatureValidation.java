/*
 * Decides the past signature validation result by combining a past certificate-chain validation
 * with a validation at the current time. The chain result is used as is unless the chain could not
 * slide the control time and the current-time check is indeterminate for missing-POE reasons. In
 * that case the POE of the signature value is compared with the control time that
 * PastX509Validation leaves as an attachment on its report. Depending on the current-time
 * substatus, signature acceptance is then rerun with POEs considered, or the signer certificate's
 * validity bounds are checked against the POE.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;
import iaik.esi.sva.validation.ValidationFactory.Validation;
import iaik.esi.sva.validation.constraints.ValidationConstraint;

import java.util.Date;
import java.util.List;

public class PastSignatureValidation extends ValidationObject{

	public PastSignatureValidation() {
		super("Past signature validation");
	}
	
	@Override
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		ValidationReport r = new ValidationReport(getName());
		report.addReport(r);
		// Runs with this object's policy and time strategy, so the chain is judged at the same
		// control time as everything else.
		ValidationObject pcv = new PastX509Validation();
		pcv.setPolicy(this.getPolicy());
		pcv.setTimeStrategy(this.getTimeStrategy());
		pcv.validate(data, r);
		
		ValidationObject cv = ValidationFactory.getValidation(Validation.ADEST);
		registerValidation(cv);
		// Kept separate and never added to report; only its status, substatus and message feed the
		// decisions below.
		ValidationReport currentTimeValidation = new ValidationReport("CurrentTimeValidation");
		//validation at the current time
		cv.validate(data,currentTimeValidation);
	
		// The else branch is reached when the chain succeeded, or when it failed with
		// CONTROL_TIME_NOT_SLIDED while the current-time check was INDETERMINATE with
		// OUT_OF_BOUNDS_NO_POE or CRYPTO_CONSTRAINTS_FAILURE_NO_POE.
		if( r.getStatus() != Status.SUCCESS && 
			(r.getSubStatus() != SubStatus.CONTROL_TIME_NOT_SLIDED	||
				currentTimeValidation.getStatus() != Status.INDETERMINATE ||
				(currentTimeValidation.getSubStatus() != SubStatus.OUT_OF_BOUNDS_NO_POE &&
				 currentTimeValidation.getSubStatus() != SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE
				)
			)
		   ){
			//take over the result of the past certificate validation
			ReportUtil.resetReportStatus(new ValidationReport[]{report});
			ReportUtil.setStatus(new ValidationReport[]{report}, r.getSubStatus());
			ReportUtil.setMessage(new ValidationReport[]{report}, r.getMessage());
		}
		else{
			//POE Directly on Signature value

			Date controlTime = (Date)r.getAttachment();
			// No control time was attached by the chain validation, so report keeps whatever state
			// it already had.
			if(controlTime==null)
				return;
			
			Date poe = data.getPoeContainer().getPOEbyAdESSignature(data.getAdESSignature(), this);
			
			// When the POE is before the control time but the current-time result is not
			// INDETERMINATE, or has another substatus, the switch changes nothing and report is
			// left as it is.
			if(poe.before(controlTime)){
				if(currentTimeValidation.getStatus() == Status.INDETERMINATE){					
					String msg = "POE of the signature value exists before control time ("+
					poe.toString()+"/"+controlTime.toString()+")";					
					
					switch(currentTimeValidation.getSubStatus()){
						case CRYPTO_CONSTRAINTS_FAILURE_NO_POE:
							// Rerun with POEs considered on a cleared r: success clears the failure on
							// both reports, otherwise the crypto-constraint failure is kept.
							ReportUtil.resetReportStatus(new ValidationReport[]{r});
							performSignatureAcceptanceValidation(data,r);
							if(r.getStatus() == Status.SUCCESS){
								
								ReportUtil.resetReportStatus(new ValidationReport[]{r,report});
								ReportUtil.setMessage(new ValidationReport[]{report},"POE found where cryptographic constraints are valid.");

							}else{
								ReportUtil.setStatus(new ValidationReport[]{report,r},SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE);
							}
							return;
						case REVOKED_NO_POE:
						case REVOKED_CA_NO_POE:
							ReportUtil.resetReportStatus(new ValidationReport[]{report});
							performSignatureAcceptanceValidation(data,r);
							if(r.getStatus() == Status.INDETERMINATE && 
							   r.getSubStatus() == SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE){
								ReportUtil.setStatus(new ValidationReport[]{report},r.getSubStatus());
							}
							else
								ReportUtil.setMessage(new ValidationReport[]{r,report},msg);
							return;
						case OUT_OF_BOUNDS_NO_POE:
							// Places the POE within the signer certificate's validity period:
							// before notBefore gives NOT_YET_VALID, after notAfter stays
							// OUT_OF_BOUNDS_NO_POE, and only within the period does acceptance get
							// rerun.
							if(poe.before(data.getSignerCert().getNotBefore()))
								ReportUtil.setStatus(new ValidationReport[]{r,report},SubStatus.NOT_YET_VALID);
							else if (poe.after(data.getSignerCert().getNotAfter()))
								ReportUtil.setStatus(new ValidationReport[]{r,report},SubStatus.OUT_OF_BOUNDS_NO_POE);
							else {
								performSignatureAcceptanceValidation(data,r);
								if(r.getStatus() == Status.INDETERMINATE && 
										r.getSubStatus() == SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE){ 
									ReportUtil.setStatus(new ValidationReport[]{report},r.getSubStatus());
								}
								else{
									ReportUtil.resetReportStatus(new ValidationReport[]{r,report});
									ReportUtil.setMessage(new ValidationReport[]{r,report},msg);
								}
							}
							return;
						default:break;
					}						
				}						
			}else{
				// The POE is not earlier than the control time, so the current-time outcome
				// becomes the overall result.
				ReportUtil.resetReportStatus(new ValidationReport[]{report});
				ReportUtil.setStatus(new ValidationReport[]{report},currentTimeValidation.getSubStatus());
				ReportUtil.setMessage(new ValidationReport[]{report},currentTimeValidation.getMessage());
			}
		}
	}

	private void performSignatureAcceptanceValidation(ValidationData data,
			ValidationReport r) throws ValidationException {
		ValidationObject sav = new SignatureAcceptanceValidation();
		sav.setPolicy(this.getPolicy());
		sav.setTimeStrategy(this.getTimeStrategy());
		// These constraint objects belong to the shared policy, so the flag is switched on only
		// for this run and switched off after it.
		List<ValidationConstraint> vcs = sav.getPolicy().getCryptographicConstraints();
		for(ValidationConstraint v : vcs)
			v.setConsiderPOEs(true);
		sav.validate(data, r);
		for(ValidationConstraint v : vcs)
			v.setConsiderPOEs(false);
	}

}
