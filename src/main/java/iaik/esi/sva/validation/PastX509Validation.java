/*
 * Validates the certificate chain at the strategy's control time, with revocation checking forced
 * on. The control time is attached to the caller's report for PastSignatureValidation to read. If
 * the chain is INDETERMINATE because it is out of bounds or revoked without a POE,
 * ControlTimeSliding is run on the same report, and its result and slid control time replace the
 * outcome. Other INDETERMINATE substatuses are copied to the caller's report, and any other status
 * leaves that report unchanged apart from the attachment.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;

public class PastX509Validation extends ValidationObject{

	public PastX509Validation() {
		super("Past X509 Validation");
		registerValidationsAndConstraints();
	}

	private void registerValidationsAndConstraints() {
		registerValidation(new X509CertValidation());
	}
	
	@Override
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		ValidationReport r= new ValidationReport(getName());
		//make sure that revocation info is checked.
		getPolicy().getX509ValidationContext().setCheckRevocation(true);
		// Index 0 is the X509CertValidation registered in the constructor, since later
		// registrations only append.
		validationObjects.get(0).validate(data,r);
		System.out.println(getTimeStrategy());
		// The default control time, which is overwritten below when sliding runs.
		report.setAttachment(this.getTimeStrategy().getTime());
		if(r.getStatus()==Status.INDETERMINATE){
			switch(r.getSubStatus()){
				case OUT_OF_BOUNDS_NO_POE: case REVOKED_NO_POE: case REVOKED_CA_NO_POE:
					ReportUtil.resetReportStatus(new ValidationReport[]{r});
					//in PastX509Validation Control time sliding should not be disable
					ValidationObject o = new ControlTimeSliding();
					registerValidation(o);
					o.validate(data, r);
					report.addReport(r);
					if(r.getStatus()!=Status.SUCCESS)
						ReportUtil.setStatus(new ValidationReport[]{report},r.getSubStatus());
					else
						ReportUtil.resetReportStatus(new ValidationReport[]{report});
					ReportUtil.setMessage(new ValidationReport[]{report},r.getMessage());
					// Passes on the attachment ControlTimeSliding left on r, which
					// PastSignatureValidation reads as the control time.
					report.setAttachment(r.getAttachment());
					return;
				default:
					ReportUtil.setStatus(new ValidationReport[]{report},r.getSubStatus());
					ReportUtil.setMessage(new ValidationReport[]{report},r.getMessage());
					return;
			}
		}

	
	}

}
