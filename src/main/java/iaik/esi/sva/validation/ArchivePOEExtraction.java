/*
 * Derives proof-of-existence data from a signature's archive time stamps. The archive stamps are
 * validated as a group, and each stamp that stays trusted contributes POEs at its signing time.
 * Those POEs cover the signature, its signer certificate, all certificates, CRLs and OCSP
 * responses in the signature's validation data, and a POEFormat describing the stamp itself. Any
 * failure yields an empty container rather than an error.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.ades.POEFormat;
import iaik.ades.POEFormatImpl;
import iaik.ades.POEType;
import iaik.ades.RevocationData;
import iaik.ades.TimeStamp;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.Constants;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ArchivePOEExtraction implements IPOEExctractionStrategy {

	private String reportName;
	private POEType poeType;

	public ArchivePOEExtraction() {
		this(Constants.TST_ARCHIVE_TS, POEType.ARCHIVE);
	}

	/**
	 * For strategies that take POEs of another type from other time stamps of the signature.
	 */
	protected ArchivePOEExtraction(String reportName, POEType poeType) {
		this.reportName = reportName;
		this.poeType = poeType;
	}

	/**
	 * The time stamps this strategy takes POEs from, or null if there are none.
	 */
	protected Set<TimeStamp> getTimeStamps(AdESSignature sig) {
		return sig.getTimeStamps().getArchiveTimeStamps();
	}

	public POEContainer extractPOEs(ValidationData data, ValidationObject object,
			ValidationReport report) {			
		AdESSignature adesSig = data.getAdESSignature();
		Set<TimeStamp> stamps = getTimeStamps(adesSig);
		
		if(stamps == null || stamps.isEmpty()){
			return new POEContainer();			
		}
		List<TimeStamp> at = new ArrayList<TimeStamp>(stamps);
		
		TSTValidationReport tstVal = new TSTValidationReport(reportName);
		tstVal.addCandidateTimeStamps(at);
		
		TSTValidation tst = (TSTValidation) ValidationFactory
				.getValidation(ValidationFactory.InternalValidation.TST);
		// Subsequent-deletion is enabled on this instance before validating.
		tst.enableDeleteSubsequent();
		
		// A failed archive stamp validation is swallowed; the caller gets no POEs, and the
		// extraction report is not attached.
		try{
			tst.validate(data, tstVal);
		}catch (ValidationException e) {
			// no POEs if the archive time stamps could not be validated
			return new POEContainer();
		}
		
		POEContainer cont = new POEContainer();
				
		// trusted archive time stamps after validation
		List<TimeStamp> tstlist = tstVal.getTrustedTimeStamps();
		
		// Create POEs from the signature components; each of them may be null when absent
		Set<X509Certificate> sigcerts = adesSig.getCertificateValidationData().getCertificateData();
		RevocationData sigrv = adesSig.getCertificateValidationData().getRevocationData();
		Set<X509CRL> sigcrls = sigrv == null ? null : sigrv.getCrlData();
		Set<OCSPResponse> sigocsps = sigrv == null ? null : sigrv.getOcspData();
		
		for(TimeStamp t:tstlist){
			Date date = t.getSigningTime();
			String algo = t.getSignatureAlgorithm();
			X509Certificate cert = t.getSignatureCertificate();
			Set<X509Certificate> certset = t.getSignatureCertificateValidationData()
					.getCertificateData();
			RevocationData rv = t.getSignatureCertificateValidationData()
					.getRevocationData();
			
			cont.addPOE(adesSig, date);
			
			// add signer certificate
			X509Certificate sigcert = adesSig.getSignerCertificate();
			cont.addPOE(sigcert, date);
			
			// add further certificates, CRLs, OCSPs from the signature
			if (sigcerts != null) for (X509Certificate c : sigcerts) cont.addPOE(c, date);
			if (sigcrls != null) for (X509CRL c : sigcrls) cont.addPOE(c, date);
			if (sigocsps != null) for (OCSPResponse o : sigocsps) cont.addPOE(o, date);
			
			// The stamp's own POE records its algorithm, signing certificate and that
			// certificate's validation data, typed as this strategy's POE type.
			POEFormat temp = new POEFormatImpl(date, algo, poeType, cert, certset, rv);
			cont.addPOE(temp);
		}

		report.addReport(tstVal);
		return cont;
	}
}
