/*
 * Runs the signature's consistency check and turns its outcome into reports. Each exception type
 * the check can throw maps to a sub-status, which is set on the caller's report and on a per-step
 * child report, after which the method returns early. Only when the check passes does it take the
 * signer certificate from the signature and store it in the shared ValidationData for later steps.
 * It then describes that certificate in a further child report, with its subject DN, its text form
 * and its encoded bytes as an attachment.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.esi.sva.FileContainer;
import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.exception.SignersCertId.DigestVerificationFailedException;
import iaik.esi.sva.exception.SignersCertId.IssuerSerialNotMatchingException;
import iaik.esi.sva.exception.SignersCertId.NoCertDigestIncludedException;
import iaik.esi.sva.exception.SignersCertId.NoIssuerSerialFoundException;
import iaik.esi.sva.exception.SignersCertId.NoSignerCertFoundException;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;

/**
 * <p>
 * Identifies the signer certificate and adds
 * another validationreport containing the signer certificate.
 */
public class SignerCertIdValidation extends ValidationObject {

	/**
	 * Creates a new instance of SignerCertIdValidation
	 */
	public SignerCertIdValidation() {
		super("Identification of the signers certificate");
	}
	
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {		
		AdESSignature adesSig = data.getAdESSignature();

		// Only sigCertReport is ever attached to the caller's report; digestReport and
		// serialReport receive a status and message through ReportUtil but are never added here.
		ValidationReport sigCertReport = new ValidationReport(getName());
		ValidationReport digestReport = new ValidationReport("Certificate digest");
		ValidationReport serialReport = new ValidationReport("Check IssuerSerial");
		try {		
			// Only the five exception types below are turned into report entries, and each of them
			// ends the method; any other exception propagates to the caller.
			adesSig.doSignatureConsistencyValidation();
		} catch (NoSignerCertFoundException e) {
			ReportUtil.setStatus(new ValidationReport[] {report, digestReport, sigCertReport}, SVAConstants.SubStatus.NO_SIGNER_CERTIFICATE_FOUND);
			ReportUtil.setMessage(new ValidationReport[] {report, digestReport, sigCertReport}, e.getMessage());
			report.addReport(sigCertReport);
			return;
		} catch (NoCertDigestIncludedException e) {
			// A missing certificate digest and a failed digest check both count as FORMAT_FAILURE
			// rather than as a missing signer certificate.
			ReportUtil.setStatus(new ValidationReport[] {report, digestReport, sigCertReport}, SVAConstants.SubStatus.FORMAT_FAILURE);
			ReportUtil.setMessage(new ValidationReport[] {report, digestReport, sigCertReport}, e.getMessage());
			report.addReport(sigCertReport);
			return;
		} catch (DigestVerificationFailedException e) {
			ReportUtil.setStatus(new ValidationReport[] {report, digestReport, sigCertReport}, SVAConstants.SubStatus.FORMAT_FAILURE);
			ReportUtil.setMessage(new ValidationReport[] {report, digestReport, sigCertReport}, e.getMessage());
			report.addReport(sigCertReport);
			return;
		} catch (IssuerSerialNotMatchingException e) {
			// An IssuerSerial failure is reported with the digest step marked as verified, so the
			// failure status goes to serialReport instead of digestReport.
			ReportUtil.setMessage(new ValidationReport[] {digestReport, sigCertReport},"Certificate digest successfully verified.");		
			ReportUtil.setStatus(new ValidationReport[] {report,serialReport,sigCertReport}, SVAConstants.SubStatus.NO_SIGNER_CERTIFICATE_FOUND);
			ReportUtil.setMessage(new ValidationReport[] {report,serialReport, sigCertReport}, e.getMessage());
			report.addReport(sigCertReport);
			return;
		} catch (NoIssuerSerialFoundException e) {
			ReportUtil.setMessage(new ValidationReport[] {digestReport, sigCertReport},"Certificate digest successfully verified.");		
			ReportUtil.setStatus(new ValidationReport[] {report,serialReport,sigCertReport}, SVAConstants.SubStatus.NO_SIGNER_CERTIFICATE_FOUND);
			ReportUtil.setMessage(new ValidationReport[] {report,serialReport, sigCertReport}, e.getMessage());
			report.addReport(sigCertReport);
			return;
		}

	  ReportUtil.setMessage(new ValidationReport[]{digestReport, sigCertReport},"Certificate digest successfully verified.");
	  ReportUtil.setMessage(new ValidationReport[]{serialReport, sigCertReport},"IssuerSerial successfully validated");
	  // The certificate must be stored before the report below is built, because that report reads
	  // it back through data.getSignerCert().
	  data.setSignerCert(adesSig.getSignerCertificate());
	  ReportUtil.setStatus(new ValidationReport[]{sigCertReport,report},SVAConstants.SubStatus.SUCCESS);
	  report.addReport(sigCertReport);
	  ValidationReport rep = new ValidationReport("Identified signer certificate");
	  rep.setMessage("Subject DN: "+data.getSignerCert().getSubjectDN());
	  rep.setLongText(data.getSignerCert().toString());
	  // The attachment file name is the subject DN name followed by .der, and its content is the
	  // certificate's encoded bytes.
	  rep.setAttachment(new FileContainer(data.getSignerCert().getSubjectDN().getName()+".der",data.getSignerCert().toByteArray(),"application/x-x509-user-cert"));
	  sigCertReport.addReport(rep);
	}
	
	
}
