/*
 * Runs AdES-T validation: basic validation first, then signature time stamp validation. The
 * earliest trusted time stamp time becomes the best signature time, and certain INDETERMINATE
 * results of basic validation are re-judged against it. Further checks cover time stamp ordering
 * and the allowed delay between the signing time and the time stamps. Results flow into the
 * caller's report, whose status mirrors the first failing stage. Sub-reports are attached as each
 * stage runs.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.ades.TimeStamp;
import iaik.esi.sva.ConfigurationAdapter;
import iaik.esi.sva.PolicyConfiguration;
import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.policies.Policy;
import iaik.esi.sva.util.ConstraintUtil;
import iaik.esi.sva.util.ReportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdESTValidation extends ValidationObject {

	public AdESTValidation(Policy policy) {
		super("AdES-T Validation", policy);
		registerValidationsAndConstraints();
	}

	/**
	 * Only cryptographic constraints are registered here; the sub-validations are obtained in
	 * validate, since they depend on the outcome of basic validation.
	 */
	private void registerValidationsAndConstraints() {
		getPolicy().registerCryptographicConstraint(
				ConstraintUtil.loadHashAlgConstraints(this));
		getPolicy().registerCryptographicConstraint(
				ConstraintUtil.loadKeyLengthConstraints(this));
	}

	public void validate(ValidationData data, ValidationReport report)
			throws ValidationException {
		if (!isConfigured(report))
			return;
		
		// The best signature time starts at the time strategy's time, and below it only moves
		// earlier.
		Date bestSignatureTime = getTimeStrategy().getTime();
		ValidationReport r = new ValidationReport("Basic Validation");
		ValidationObject validation = ValidationFactory
				.getValidation(ValidationFactory.Validation.BASIC);
		registerValidation(validation);
		validation.validate(data, r);
		report.addReport(r);
		// A failed basic validation is copied onto the report, but some INDETERMINATE outcomes can
		// still be lifted by the time stamp checks that follow.
		if (r.getStatus() != SVAConstants.Status.SUCCESS) {
			ReportUtil.setStatus(new ValidationReport[] { report },
					r.getSubStatus());
			ReportUtil.setMessage(new ValidationReport[] { report },
					r.getMessage());
		}

		if (continueCheck(r)) {
			TSTValidationReport tstRep = new TSTValidationReport(
					"TST Validation");
			AdESSignature adesSig = data.getAdESSignature();
			List<TimeStamp> l = new ArrayList<TimeStamp>(adesSig
					.getTimeStamps().getSignatureTimeStamps());
			// Without signature time stamps the method returns, leaving the basic result as the
			// final status.
			if (l == null || l.size() == 0) {
				return;
			} else {
				tstRep.addCandidateTimeStamps(l);
			}
			
			//If basic validation does not fail but the tst validation does, stop and report
			ValidationObject tstValidation = ValidationFactory
				.getValidation(ValidationFactory.InternalValidation.TST);
			// The time stamp validation shares this object's time strategy, so both judge validity
			// at the same reference time.
			tstValidation.setTimeStrategy(getTimeStrategy());
			tstValidation.validate(data, tstRep);
			report.addReport(tstRep);
			if (tstRep.getStatus() != SVAConstants.Status.SUCCESS) {
				ReportUtil.setStatus(new ValidationReport[] { report },
						tstRep.getSubStatus());
				ReportUtil.setMessage(new ValidationReport[] { report },
						tstRep.getMessage());
				return;
			}else{
				// The earliest trusted time stamp wins: with a strategy time of 12:00 and trusted
				// stamps at 09:00 and 10:00, bestSignatureTime becomes 09:00.
				for(TimeStamp tst:tstRep.getTrustedTimeStamps()){
					if(tst.getSigningTime().before(bestSignatureTime)){
						bestSignatureTime = tst.getSigningTime();
					}
				}
			}

			//Re-check at the best signature time if a tst proves the signature to exist
			//before the revocation or before the start of the certificate validity
			if (r.getStatus() == SVAConstants.Status.INDETERMINATE
					&& r.getSubStatus() == SVAConstants.SubStatus.REVOKED_NO_POE) {
				Date revocationTime = null;
				// The revocation time is the Date attached to the first sub-report that carries
				// one.
				for (ValidationReport rep : r.getSubValidationReports()) {
					if (rep.getAttachment() instanceof Date) {
						revocationTime = (Date) rep.getAttachment();
						break;
					}
				}
				if (revocationTime != null) {
					// The status is rolled back only if the signature is proven to exist before
					// revocation and the signature still passes cryptographic verification and
					// acceptance. If revocation is not after the best signature time, the method
					// returns, skipping the coherence and delay checks.
					if (revocationTime.after(bestSignatureTime)) {
						ValidationReport info = new ValidationReport("Best signature time");
						ValidationObject cv = new CryptographicVerification();
						registerValidation(cv);
						cv.validate(data, info);
						if(info.getStatus() == SVAConstants.Status.SUCCESS){
							ValidationObject sav = new SignatureAcceptanceValidation();
							registerValidation(sav);
							sav.validate(data, info);
							if(info.getStatus() == SVAConstants.Status.SUCCESS){
								ReportUtil.resetReportStatus(new ValidationReport[]{ report });
								ReportUtil.setMessage(new ValidationReport[]{report}, "Best signature time before revocation time");
								ReportUtil.setMessage(new ValidationReport[]{info}, "Rolling back to successful status: Best signature time before revocation time");
							}
							report.addReport(info);
						}
					} else {
						return;
					}
				}
			}
			// A signature proven to exist before the signer certificate's notBefore is reported as
			// NOT_YET_VALID rather than OUT_OF_BOUNDS_NO_POE, after the same re-check of
			// cryptography and acceptance.
			if (r.getStatus() == SVAConstants.Status.INDETERMINATE
					&& r.getSubStatus() == SVAConstants.SubStatus.OUT_OF_BOUNDS_NO_POE
					&& bestSignatureTime.before(data.getSignerCert().getNotBefore())) {
				ValidationReport info = new ValidationReport("Best signature time");
				ValidationObject cv = new CryptographicVerification();
				registerValidation(cv);
				cv.validate(data, info);
				if(info.getStatus() == SVAConstants.Status.SUCCESS){
					ValidationObject sav = new SignatureAcceptanceValidation();
					registerValidation(sav);
					sav.validate(data, info);	
					if(info.getStatus() == SVAConstants.Status.SUCCESS){
						// The message is captured before the reset and restored afterwards, so the
						// original explanation survives the status change.
						String message = report.getMessage();
						ReportUtil.resetReportStatus(new ValidationReport[]{ report });
						ReportUtil.setStatus(new ValidationReport[]{ report }, SVAConstants.SubStatus.NOT_YET_VALID);
						ReportUtil.setMessage(new ValidationReport[]{ report }, message);
						ValidationReport rep = new ValidationReport(
								"Not yet valid at best signature time (" + bestSignatureTime + "). Changing from " +
								"OUT_OF_BOUNDS_NO_POE to NOT_YET_VALID");
						report.addReport(rep);
					}
				}
			}
			
			//ensure the order of time stamps is ok
			ValidationObject tcv = new TSTCoherenceValidation();
			// The coherence check writes into the time stamp report; only an order failure is
			// propagated to the main report, and other outcomes are ignored here.
			tcv.validate(data, tstRep);
			if(tstRep.getStatus() == SVAConstants.Status.INVALID &&
					tstRep.getSubStatus() == SVAConstants.SubStatus.TIMESTAMP_ORDER_FAILURE){
				ReportUtil.setStatus(new ValidationReport[] { report },
						tstRep.getSubStatus());
				ReportUtil.setMessage(new ValidationReport[] { report },
						tstRep.getMessage());
				return;
			}
			
			//don't accept time stamps with a too big delay
			int tsDelay = ConfigurationAdapter.instance()
					.getInt(PolicyConfiguration.TIME_STAMP_DELAY);
			// A delay of 0 or less disables the check. The limit is in whole hours over all
			// candidate stamps, not only trusted ones. A signing time of 10:00 and a stamp at
			// 14:30 give 4.5h, truncated to 4, which passes a limit of 4.
			if (tsDelay > 0) {
				Date signingTime = adesSig.getSigningTime();
				if (signingTime != null) {
					for (TimeStamp ts : l) {
						long diff = Math.abs(signingTime.getTime()
								- ts.getSigningTime().getTime());
						diff = TimeUnit.MILLISECONDS.toHours(diff);
						if (diff > tsDelay) {
							ReportUtil.setStatus(new ValidationReport[] { report },
									SVAConstants.SubStatus.SIG_CONSTRAINTS_FAILURE);
							ReportUtil.setMessage(new ValidationReport[] { report },
									"Time stamp delay "+diff+"h");
							return;
						}
					}
				} else {
					ReportUtil.setStatus(new ValidationReport[] { report },
							SVAConstants.SubStatus.FORMAT_FAILURE);
					ReportUtil.setMessage(new ValidationReport[] { report },
							"Time stamp delay specified, but no signing time property present");
					return;
				}
			}
		}
	}

	/**
	 * SUCCESS/SUCCESS -> ok
	 * INDETERMINATE/CRYPTO_CONSTRAINTS_FAILURE_NO_POE -> ok
	 * INDETERMINATE/REVOKED_NO_POE -> ok
	 * INDETERMINATE/OUT_OF_BOUNDS_NO_POE -> ok
	 */
	private boolean continueCheck(ValidationReport r) {
		SVAConstants.Status s = r.getStatus();
		SVAConstants.SubStatus subStatus = r.getSubStatus();

		// && binds tighter than ||, so this reads as SUCCESS/SUCCESS, or INDETERMINATE with one of
		// the three NO_POE sub-statuses.
		if (s == SVAConstants.Status.SUCCESS && subStatus == SVAConstants.SubStatus.SUCCESS
				|| s == SVAConstants.Status.INDETERMINATE
				&& (subStatus == SVAConstants.SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE ||
					subStatus == SVAConstants.SubStatus.REVOKED_NO_POE ||
					subStatus == SVAConstants.SubStatus.OUT_OF_BOUNDS_NO_POE)) {
			return true;
		} else {
			// return not ok
			return false;
		}
	}
}
