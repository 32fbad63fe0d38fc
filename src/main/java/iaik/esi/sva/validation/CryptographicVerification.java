/*
 * Runs the signature's cryptographic verification and turns its outcome into reports. Each
 * exception the verification can throw maps to a sub-status, which is set on the caller's report,
 * on this step's report and on the child report of the check that failed: the integrity check of
 * the signed data objects, or the verification of the signature value.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.CryptoVerification.NoSignedObjectFoundException;
import iaik.esi.sva.exception.CryptoVerification.ObjectIntegrityCheckFailedException;
import iaik.esi.sva.exception.CryptoVerification.SignatureNotVerifiedException;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.Constants;
import iaik.esi.sva.util.ReportUtil;

public class CryptographicVerification extends ValidationObject {

	public CryptographicVerification() {
		super(Constants.NAME_CRYPTO_VERIFICATION);
	}

	@Override
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		ValidationReport r = new ValidationReport(getName());
		ValidationReport hashReport = new ValidationReport(Constants.HASH_CHECK);
		ValidationReport sigReport = new ValidationReport(Constants.SIG_CHECK);
		report.addReport(r);
		r.addReport(hashReport);
		try {
			data.getAdESSignature().doCryptographicVerification();
		} catch (NoSignedObjectFoundException e) {
			fail(new ValidationReport[] {report, r, hashReport}, SubStatus.SIGNED_DATA_NOT_FOUND, e.getMessage());
			return;
		} catch (ObjectIntegrityCheckFailedException e) {
			fail(new ValidationReport[] {report, r, hashReport}, SubStatus.HASH_FAILURE, e.getMessage());
			return;
		} catch (SignatureNotVerifiedException e) {
			hashReport.setMessage("Signed data objects successfully verified.");
			r.addReport(sigReport);
			fail(new ValidationReport[] {report, r, sigReport}, SubStatus.SIG_CRYPTO_FAILURE, e.getMessage());
			return;
		}
		hashReport.setMessage("Signed data objects successfully verified.");
		sigReport.setMessage("Signature value successfully verified.");
		r.addReport(sigReport);
	}

	private void fail(ValidationReport[] reports, SubStatus subStatus, String message) {
		ReportUtil.setStatus(reports, subStatus);
		ReportUtil.setMessage(reports, message);
	}
}
