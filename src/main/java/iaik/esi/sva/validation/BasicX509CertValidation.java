/*
 * Wraps X.509 certificate validation so that time stamps can turn an uncertain result into a
 * definite one. The single registered X509CertValidation runs first. If it ends INDETERMINATE with
 * REVOKED_NO_POE or OUT_OF_BOUNDS_NO_POE, the signature time stamps are validated. A trusted stamp
 * later than the revocation time or the certificate's notAfter then yields REVOKED or EXPIRED.
 * Otherwise the inner result is copied unchanged.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.ades.TimeStamp;
import iaik.ades.TimeStamps;
import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BasicX509CertValidation extends ValidationObject {

	public BasicX509CertValidation() {
		super("X509 Cerfificate validation for basic validation");
		registerValidationsAndConstraints();
	}
	
	private void registerValidationsAndConstraints(){		
		registerValidation(new X509CertValidation());
	}

	public void validate(ValidationData data, ValidationReport report)
			throws ValidationException {
		ValidationReport r = new ValidationReport(this.getName());
		// Index 0 is the X509CertValidation registered in the constructor; registering anything
		// before it would change which validation runs here.
		validationObjects.get(0).validate(data, r);

		if (r.getStatus() == SVAConstants.Status.INDETERMINATE
				&& (r.getSubStatus() == SVAConstants.SubStatus.REVOKED_NO_POE || r
						.getSubStatus() == SVAConstants.SubStatus.OUT_OF_BOUNDS_NO_POE)) {
			AdESSignature adesSig = data.getAdESSignature();
			TimeStamps timeStamps = adesSig.getTimeStamps();
			// Without signature time stamps the inner status stays INDETERMINATE.
			if (!timeStamps.getSignatureTimeStamps().isEmpty()) {
				List<TimeStamp> stamps = new ArrayList<TimeStamp>(timeStamps.getSignatureTimeStamps());
				TSTValidationReport val = new TSTValidationReport("Validation of the content time stamps");
				val.addCandidateTimeStamps(stamps);
				ValidationObject tstValidation = ValidationFactory
						.getValidation(ValidationFactory.InternalValidation.TST);
				tstValidation.validate(data, val);
				r.addReport(val);
				if (val.getStatus() == SVAConstants.Status.SUCCESS) {
					for (TimeStamp tst : val.getTrustedTimeStamps()) {
						// The revocation time is expected as a Date attachment on the inner
						// report. Without one, a REVOKED_NO_POE result is never upgraded to
						// REVOKED.
						if (r.getAttachment() != null
								&& r.getAttachment() instanceof Date
								&& r.getSubStatus() == SVAConstants.SubStatus.REVOKED_NO_POE) {
							// A stamp after revocation proves the signature existed only once the
							// certificate was revoked, so the result becomes a definite REVOKED.
							if (tst.getSigningTime().after(
									(Date) r.getAttachment())) {
								ReportUtil.setStatus(new ValidationReport[] { report },
										SVAConstants.SubStatus.REVOKED);
								ReportUtil.setMessage(new ValidationReport[] { report },
										r.getMessage());
								report.addReport(r);
								return;
							}
						} else if (r.getSubStatus() == SVAConstants.SubStatus.OUT_OF_BOUNDS_NO_POE) {
							// Likewise, a trusted stamp later than notAfter shows the signature
							// existed only after expiry, so the result becomes EXPIRED.
							if (tst.getSigningTime().after(
									data.getSignerCert().getNotAfter())) {
								ReportUtil.setStatus(new ValidationReport[] { report },
										SVAConstants.SubStatus.EXPIRED);
								ReportUtil.setMessage(new ValidationReport[] { report },
										r.getMessage());
								report.addReport(r);
								return;
							}
						}
					}
				}
			}
		}
		// All other outcomes, including successful time stamp validation with no decisive stamp,
		// pass the inner sub-status and message through unchanged.
		ReportUtil.setStatus(new ValidationReport[] { report }, r.getSubStatus());
		ReportUtil.setMessage(new ValidationReport[] { report }, r.getMessage());
		report.addReport(r);
	}
}
