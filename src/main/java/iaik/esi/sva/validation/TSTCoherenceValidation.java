/*
 * Checks each timestamp that an earlier step placed in the trusted list of a TSTValidationReport
 * for coherence with the signature. It marks the caller's report with a timestamp-order failure at
 * the first timestamp that fails.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.ades.TimeStamp;
import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;

import java.util.Iterator;
import java.util.List;

public class TSTCoherenceValidation extends ValidationObject {

	public TSTCoherenceValidation() {
		super("TST Coherence Validation");
	}

	public void validate(ValidationData data, ValidationReport report)
			throws ValidationException {
		// With a plain report or an empty trusted list there is nothing to check, so nothing is
		// added to the report.
		if (!(report instanceof TSTValidationReport)
				|| ((TSTValidationReport) report).getTrustedTimeStamps()
						.isEmpty())
			return;

		ValidationReport r = new ValidationReport(getName());
		AdESSignature adesSig = data.getAdESSignature();

		List<TimeStamp> tsts = ((TSTValidationReport) report)
				.getTrustedTimeStamps();

		for (TimeStamp ts : tsts) {
			boolean valid = adesSig.doTimeStampCoherenceValidation(ts);
			if (!valid) {
				ReportUtil
						.setStatus(new ValidationReport[] { r, report },
								SVAConstants.SubStatus.TIMESTAMP_ORDER_FAILURE);
				ReportUtil.setMessage(new ValidationReport[] { r, report },
						"Signature Timestamp order mismatch.");
				// The child report is attached only on failure; when every timestamp passes, the
				// caller's report is left untouched.
				report.addReport(r);
				return;
			}

		}
	}
}
