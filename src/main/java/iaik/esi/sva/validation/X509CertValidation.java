/*
 * Validates the signer certificate as an X.509 path through the PKI module, using the supplied
 * intermediates, CRLs and OCSP responses from ValidationData. It writes the PKI result, chain and
 * revocation infos back into the data. Outcomes are set on a child report r and on the caller's
 * report together through ReportUtil. A valid path is then checked for stale revocation data
 * against grace periods in hours, while an invalid path is mapped to sub statuses by its failure
 * reason. The chain is added below r as nested per-certificate reports.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.ConfigurationAdapter;
import iaik.esi.sva.FileContainer;
import iaik.esi.sva.PolicyConfiguration;
import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ReportUtil;
import iaik.esi.sva.util.X509Utils;
import iaik.logging.TransactionId;
import iaik.pki.PKIException;
import iaik.pki.PKIModule;
import iaik.pki.PKIResult;
import iaik.pki.pathconstruction.ConstructionResult;
import iaik.pki.pathvalidation.ValidationResult;
import iaik.pki.pathvalidation.ValidationResultInvalid;
import iaik.pki.revocation.RevocationStatusRevoked;
import iaik.pki.revocation.RevocationStatusUnknown;
import iaik.pki.store.revocation.RevocationInfo;
import iaik.pki.store.revocation.RevocationSource;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.KeyUsage;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class X509CertValidation extends ValidationObject {

	public X509CertValidation() {
		super("X509 Certificate Validation");
	}

	@Override
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		if (!isConfigured(report))
			return;

		TransactionId transactionId = null;
		PKIModule pkiModule = null;
		// If the module cannot be set up, the validation fails with an exception.
		try {
			transactionId = X509Utils.initPkiModule("X509 Chain Validation");
			pkiModule = X509Utils.createPkiModule(this, data.getPKIProfile());
		} catch (PKIException e) {
			throw new ValidationException(e.getMessage());
		}

		X509Certificate certificate = null;
		// A certificate set directly on the data wins over the one in the AdES signature; if there
		// is neither, no report is added.
		if (data.getSignerCert() != null)
			certificate = data.getSignerCert();
		else
			certificate = data.getAdESSignature().getSignerCertificate();

		if (certificate == null)
			return ;

		Date validationDate = getTimeStrategy().getTime();
		KeyUsage usage = new KeyUsage();
		// require the digitalSignature key usage
		usage.set(1);
		boolean[] requiredKeyUsage = usage.getBooleanArray();
		// The set removes duplicate supplied certificates, but their original order is lost.
		Set<X509Certificate> intermediateCerts = new HashSet<>();

		List<X509Certificate> certs = null;
		X509Certificate[] certArray = data.getSuppliedCertificates();
		if (certArray != null) {
			certs = Arrays.asList(certArray);
			intermediateCerts.addAll(certs);
		}

		X509Certificate[] arr = intermediateCerts.toArray(new X509Certificate[0]);
		PKIResult pkiResult = null;
		ValidationReport r = new ValidationReport(this.getName());

		try {
			if (ConfigurationAdapter.instance().getBoolean(PolicyConfiguration.ALLOW_ANY_KEY_USAGE))
				requiredKeyUsage = null;

			pkiResult = pkiModule.validateCertificate(validationDate,
				  certificate,
				  arr,
				  data.getSuppliedCRLs(),
				  data.getSuppliedOCSPResponses(),
				  getPolicy().getX509ValidationContext().isArchiveSignature(),
				  requiredKeyUsage,
				  transactionId);
			
			data.setPKIResult(pkiResult);

		} catch (PKIException e) {
			throw new ValidationException(e.getMessage());
		}

		// A failed key usage check ends validation with an exception instead of a report status.
		if (!pkiResult.isKeyUsageValid()) {
			throw new ValidationException("Key usage of end entity certificate does not contain \"digitalSignature\".");
		}
		
		ConstructionResult cr = pkiResult.getConstructionResult();
		ValidationResult vr = pkiResult.getValidationResult();

		// A missing construction result, or no chain together with no validation result, is
		// reported as NO_CERTIFICATE_CHAIN_FOUND. Chains without a validation result are thrown
		// instead.
		if (cr == null || (cr != null && cr.getChainsCount() == 0 && vr == null)) {
			ReportUtil.setStatus(
					new ValidationReport[] {r, report}, SubStatus.NO_CERTIFICATE_CHAIN_FOUND);
			report.addReport(r);
			return;
		} else if (vr == null) {
			throw new ValidationException("Error validating Certificate");
		}

		List<X509Certificate> chain = vr.getCertificateChain();
		data.setChain(chain);

		List<RevocationInfo> ris = vr.getRevocationInfoList();
		data.setRevocationInfos(ris);

		if (pkiResult.isCertificateValid()) {
			// A grace of zero or less turns the freshness check off. Chain position 0, the end
			// entity, gets the user grace, and every other certificate gets the CA grace.
			int maxRevAgeUser = ConfigurationAdapter.instance().getInt(PolicyConfiguration.END_USER_CERT_GRACE);
			int maxRevAgeCA = ConfigurationAdapter.instance().getInt(PolicyConfiguration.CA_CERT_GRACE);

			X509Certificate userCert = vr.getCertificateChain().get(0);

			for (RevocationInfo ri : ris) {
				int maxAge = (userCert.equals(ri.getCertificate())) ? maxRevAgeUser : maxRevAgeCA;
				if (maxAge > 0) {
					Collection<RevocationSource> rss = ri.getRevocationSources();
					for (RevocationSource rs : rss) {
						GregorianCalendar gc = new GregorianCalendar();
						// Age is measured from now, not from validationDate, and toHours
						// truncates. With maxAge 24, a source that is 24 h 50 min old counts as 24
						// and passes, while one that is 25 h old gives TRY_LATER and ends the
						// method before the hierarchy is built.
						long diff = gc.getTime().getTime() - rs.getTime().getTime();
						long hours = TimeUnit.MILLISECONDS.toHours(diff);
						if (hours > maxAge) {
							ReportUtil.setStatus(new ValidationReport[] {r, report}, SubStatus.TRY_LATER);
							ReportUtil.setMessage(new ValidationReport[] {r, report},
									"Next update: " + rs.getNextUpdate());
							report.addReport(r);

							return;
						}
					}
				}
			}

			createReportCertificateHierarchy(r, chain);
			ReportUtil.setStatus(new ValidationReport[] {r, report}, SubStatus.SUCCESS);
			report.addReport(r);
		} else {
			ValidationResultInvalid vri = (ValidationResultInvalid) vr;

			data.setValidationResult(vr);
			data.setChain(chain);
			// The failure index is one-based: index 1 is chain position 0, which is why index - 1
			// is used for lookups.
			switch (vri.getFailedReason()) {
				case "REVOCATION":
					// The default is REVOKED_NO_POE. An unknown status whose reason is
					// ServiceUnavailable or CertificateOnHold becomes TRY_LATER, and a revoked
					// certificate at an index other than 1 becomes REVOKED_CA_NO_POE.
					SubStatus subStatus = SubStatus.REVOKED_NO_POE;
					if (vri.getCertificateStatus() instanceof RevocationStatusUnknown) {
						RevocationStatusUnknown vru = (RevocationStatusUnknown) vri.getCertificateStatus();
						if (vru.getUnknownReason().equals("ServiceUnavailable"))
							subStatus = SubStatus.TRY_LATER;
						if (vru.getUnknownReason().equals("CertificateOnHold"))
							subStatus = SubStatus.TRY_LATER;
					} else if (vri.getCertificateStatus() instanceof RevocationStatusRevoked) {
						RevocationStatusRevoked rsr = (RevocationStatusRevoked) vri.getCertificateStatus();
						r.setAttachment(rsr.getRevocationDate());
						report.setAttachment(rsr.getRevocationDate());
						if (vri.getIndex() != 1) {
							subStatus = SubStatus.REVOKED_CA_NO_POE;
						}
					}

					ReportUtil.setStatus(new ValidationReport[] {r, report}, subStatus);
					ReportUtil.setMessage(new ValidationReport[] {r, report}, vri.getCertificateStatus().toString());
					// r is added before its hierarchy is built; because it is the same object, the
					// certificates added later still appear under report.
					report.addReport(r);
					createReportCertificateHierarchy(r, chain, vri.getIndex() - 1, Status.INDETERMINATE, subStatus);

					break;
				case "CERTIFICATE EXPIRED":
					ReportUtil.setStatus(new ValidationReport[] {r, report}, SubStatus.OUT_OF_BOUNDS_NO_POE);
					ReportUtil.setMessage(new ValidationReport[] {r, report}, vri.getFailedReason());
					report.addReport(r);
					X509Certificate c = chain.get(vri.getIndex() - 1);
					// Only the outer report gets the date as its attachment.
					report.setAttachment(c.getNotAfter());
					createReportCertificateHierarchy(r, chain, vri.getIndex() - 1, Status.INDETERMINATE, SubStatus.OUT_OF_BOUNDS_NO_POE);

					break;
				case "CERTIFICATE NOT YET VALID":
					ReportUtil.setStatus(new ValidationReport[] {r, report}, SubStatus.OUT_OF_BOUNDS_NO_POE);
					ReportUtil.setMessage(new ValidationReport[] {r, report}, vri.getFailedReason());
					report.addReport(r);
					X509Certificate c2 = chain.get(vri.getIndex()-1);
					report.setAttachment(c2.getNotBefore());

					createReportCertificateHierarchy(r, chain, vri.getIndex() - 1, Status.INDETERMINATE, SubStatus.OUT_OF_BOUNDS_NO_POE);
					break;
				default:
					throw new ValidationException("Certificate validation failed: " + vri.getFailedReason());
			}
		}
	}

	/**
	 * A failure index of -1 matches no position, so no certificate is marked.
	 */
	private void createReportCertificateHierarchy(ValidationReport r, List<X509Certificate> l) {
		createReportCertificateHierarchy(r, l, -1, Status.SUCCESS, SubStatus.SUCCESS);
	}

	/**
	 * Walks from the last chain entry down to position 0 and nests each report under the previous
	 * one, so the tree runs r, CertificateN, …, Certificate0, with the end entity deepest.
	 */
	private void createReportCertificateHierarchy(ValidationReport r, List<X509Certificate> l,
			int failureIndex, Status status, SubStatus subStatus) {

		ValidationReport subR = r;
		for (int index = l.size() - 1; index >= 0; --index) {
			X509Certificate c = l.get(index);

			// Names follow chain positions, so getSpecificResult("Certificate0") finds the end
			// entity.
			ValidationReport temp = new ValidationReport("Certificate" + index);
			temp.setMessage("Subject DN: " + c.getSubjectDN());
			temp.setLongText(c.toString());

			// the end entity certificate is the first one in the chain
			temp.setAttachment(new FileContainer(c.getSubjectDN().getName() + ".der",
					c.toByteArray(),
					(index == 0) ? "application/x-x509-user-cert" : "application/x-x509-ca-cert"));

			if (index == failureIndex)
				ReportUtil.setStatus(new ValidationReport[] {temp}, subStatus);

			subR.addReport(temp);
			subR = temp;
		}

	}

}
