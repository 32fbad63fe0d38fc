/*
 * Verifies each candidate timestamp of the incoming TSTValidationReport and collects the ones that
 * pass as trusted. For each timestamp, its signing certificate and supplied certificates are
 * written into the shared ValidationData and checked by a new X509CertValidation under this
 * object's policy; only if that passes are the timestamp's signature and hash verified. Because
 * this overwrites the signer state in ValidationData, the loop is wrapped in backup() and
 * restore(), and the two calls must stay paired.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.ades.TimeStamp;
import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;
import iaik.x509.X509Certificate;

import java.util.List;
import java.util.Set;

public class TSTCryptographicVerification extends ValidationObject {

	public TSTCryptographicVerification() {
		super("Cryptographic Verification of TST");
	}

	public void validate(ValidationData data, ValidationReport report)
			throws ValidationException {
		TSTValidationReport r = new TSTValidationReport(getName());
		AdESSignature adesSig = data.getAdESSignature();

		// The cast requires the caller to pass a TSTValidationReport; any other report type throws
		// ClassCastException here.
		List<TimeStamp> candidateTS = ((TSTValidationReport) report)
				.getCandidateTimeStamps();
		data.backup();
		SVAConstants.SubStatus subS = SVAConstants.SubStatus.SUCCESS;
		ValidationReport temp = null;
		int counter = 1;
		for (TimeStamp ts : candidateTS) {
			temp = new ValidationReport("TimeStamp " + (counter++));
			temp.setMessage(ts.getSigningTime().toString());
			try {
				X509Certificate cert = ts.getSignatureCertificate();
				data.setSignerCert(cert);
				Set<X509Certificate> suppliedCerts = ts
						.getSignatureCertificateValidationData()
						.getCertificateData();
				data.setSuppliedCertificates(suppliedCerts
						.toArray(new X509Certificate[suppliedCerts.size()]));
				ValidationObject valObj = new X509CertValidation();
				valObj.setPolicy(getPolicy());
				valObj.validate(data, temp);
				if (temp.getStatus() == SVAConstants.Status.SUCCESS) {
					boolean sigValid = adesSig.doTimeStampSignatureValidation(ts);
					boolean hashValid = adesSig.doTimeStampHashValidation(ts);
					// Signature failure is checked first, so a timestamp that fails both checks is
					// reported as SIG_CRYPTO_FAILURE.
					if (!sigValid)
						subS = SVAConstants.SubStatus.SIG_CRYPTO_FAILURE;
					else if (!hashValid)
						subS = SVAConstants.SubStatus.HASH_FAILURE;
					else {
						r.addTrustedTimeStamp(ts); // add (verified)
													// timestamp to
													// trusted
													// timestamps if valid
					}
				} else {
					// A certificate failure is copied onto the caller's report as well, whereas
					// signature and hash failures mark only the per-timestamp report.
					ReportUtil.setStatus(
							new ValidationReport[] { report, r },
							temp.getSubStatus());
					r.addReport(temp);
					continue;
				}
			} catch (Exception e) {
				// Any exception, including one thrown by the certificate validation, is recorded
				// as a signature failure for this timestamp only.
				subS = SVAConstants.SubStatus.SIG_CRYPTO_FAILURE;
			}
			
			if (subS != SVAConstants.SubStatus.SUCCESS) {
				ReportUtil.setStatus(new ValidationReport[] { temp },
						subS);
			}
			r.addReport(temp);
			// The status is reset so that the next timestamp starts from SUCCESS.
			subS = SVAConstants.SubStatus.SUCCESS;
		}
		// For example, if none of three candidates passes, both r and the caller's report get
		// NO_VALID_TIMESTAMPS_FOUND, which TSTValidation reads as a failure.
		if (r.getTrustedTimeStamps().isEmpty())
			ReportUtil
					.setStatus(new ValidationReport[] { r, report },
							SVAConstants.SubStatus.NO_VALID_TIMESTAMPS_FOUND);

		((TSTValidationReport) report).getCandidateTimeStamps().clear();

		((TSTValidationReport) report).getTrustedTimeStamps().addAll(
				r.getTrustedTimeStamps());
		// By this point the candidate list has been emptied and the trusted timestamps appended to
		// the caller's list, so later steps see only verified timestamps; the signer state saved
		// by backup() is now put back.
		data.restore();
		report.addReport(r);
	}
}
