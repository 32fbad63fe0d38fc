/*
 * Checks the policy's signature constraints and then its cryptographic constraints against the
 * AdES signature, one constraint after another. The first failing constraint stops the run and
 * stamps its substatus and message on the outer report, its own report, the group report and the
 * constraint's entry. Each constraint is recorded under a group report that hangs below this
 * validation's report, and report only receives a status here on failure.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;
import iaik.esi.sva.validation.constraints.ValidationConstraint;

/**
 *  
 * Checks the signature constraints and the cryptographic constraints of the policy.
 */

public class SignatureAcceptanceValidation extends ValidationObject{

	public SignatureAcceptanceValidation() {
		super("Signature Acceptance Validation");
	}

	@Override
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		AdESSignature adesSig = data.getAdESSignature();
		ValidationReport r = new ValidationReport(this.getName());
		ValidationReport sigConstraints = new ValidationReport("Signature constraints");
		ValidationReport temp = null;
		for(ValidationConstraint c: this.getPolicy().getSignatureConstraints()){
			temp = new ValidationReport(c.getName());
			// Constraints are given the outer report, not r, so anything they write lands there.
			if(!c.validate(data,report, adesSig)){
				ReportUtil.setStatus(new ValidationReport[]{r,report,temp,sigConstraints},SubStatus.SIG_CONSTRAINTS_FAILURE);
				ReportUtil.setMessage(new ValidationReport[]{r,report,temp,sigConstraints},c.getStatusMessage());
				sigConstraints.addReport(temp);
				r.addReport(sigConstraints);
				report.addReport(r);
				return;
			}
			temp.setMessage(c.getStatusMessage());				
			sigConstraints.addReport(temp);
		}
		r.addReport(sigConstraints);
		ValidationReport cryptConstraints = new ValidationReport("Cryptographic constraints");
		for(ValidationConstraint c: this.getPolicy().getCryptographicConstraints()){
			temp = new ValidationReport(c.getName());
			if(!c.validate(data, report, adesSig)){
				// A failure counts as CRYPTO_CONSTRAINTS_FAILURE only when the constraint message
				// contains "create the signature"; any other message gives
				// CRYPTO_CONSTRAINTS_FAILURE_NO_POE, which PastSignatureValidation treats as
				// resolvable by a POE.
				boolean cryptoConstraintsNoPoe = !( c.getStatusMessage().contains("create the signature") );
				ReportUtil.setStatus(new ValidationReport[]{r,report,temp,cryptConstraints},cryptoConstraintsNoPoe?SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE : SubStatus.CRYPTO_CONSTRAINTS_FAILURE);
				ReportUtil.setMessage(new ValidationReport[]{r,report,temp, cryptConstraints},c.getStatusMessage());
				cryptConstraints.addReport(temp);
				r.addReport(cryptConstraints);
				report.addReport(r);
				return;
			}
			temp.setMessage(c.getStatusMessage());				
			cryptConstraints.addReport(temp);
		}
		r.addReport(cryptConstraints);
		report.addReport(r);
	}
}
