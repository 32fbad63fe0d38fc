/*
 * The control-time sliding process of past certificate validation. Starting at the time
 * strategy's time, it walks the chain the X.509 validation left in ValidationData from the trust
 * anchor's side down to the end entity. For each certificate it takes the freshest revocation
 * information whose POE is not after the control time: a revocation moves the control time to the
 * revocation time, information that is not fresh at the control time moves it to the
 * information's issue time, and a signature hash algorithm forbidden before the control time
 * moves it to the date it was forbidden from. A certificate without such information ends the
 * process with CONTROL_TIME_NOT_SLIDED. Either way the control time is the attachment of the
 * caller's report.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.ConfigurationAdapter;
import iaik.esi.sva.PolicyConfiguration;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.util.ConfigurationUtil;
import iaik.esi.sva.util.Constants;
import iaik.esi.sva.util.ReportUtil;
import iaik.esi.sva.util.X509Utils;
import iaik.pki.revocation.RevocationStatusRevoked;
import iaik.pki.store.revocation.RevocationInfo;
import iaik.pki.store.revocation.RevocationSource;
import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ControlTimeSliding extends ValidationObject {

	public ControlTimeSliding() {
		super(Constants.NAME_CONTROL_TIME_SLIDING);
	}

	@Override
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		ValidationReport r = new ValidationReport(getName());
		report.addReport(r);
		Date start = getTimeStrategy().getTime();
		Date controlTime = start;
		Map<String, Date> forbiddenHashAlgs = ConfigurationUtil.parseForbiddenHashAlgs(
				ConfigurationAdapter.instance().getString(PolicyConfiguration.FORBIDDEN_HASH_ALGS));
		List<X509Certificate> chain = data.getChain();
		// The last certificate of the chain is the trust anchor, which has no revocation information.
		for (int index = chain.size() - 2; index >= 0; --index) {
			X509Certificate c = chain.get(index);
			RevocationInfo info = null;
			RevocationSource source = null;
			for (RevocationInfo ri : data.getRevocationInfos()) {
				if (!ri.getCertificate().equals(c))
					continue;
				for (RevocationSource rs : ri.getRevocationSources()) {
					if (!getPOE(data.getPoeContainer(), rs, start).after(controlTime)
							&& (source == null || rs.getTime().after(source.getTime()))) {
						info = ri;
						source = rs;
					}
				}
			}
			if (source == null) {
				ReportUtil.setStatus(new ValidationReport[] {r, report}, SubStatus.CONTROL_TIME_NOT_SLIDED);
				ReportUtil.setMessage(new ValidationReport[] {r, report},
						"No revocation information with a POE before " + controlTime + " for " + c.getSubjectDN());
				report.setAttachment(controlTime);
				return;
			}
			if (info.getRevocationStatus() instanceof RevocationStatusRevoked)
				controlTime = ((RevocationStatusRevoked) info.getRevocationStatus()).getRevocationDate();
			else if (!(index == 0 ? X509Utils.isUserRevSourceFresh(source, controlTime)
					: X509Utils.isCaRevSourceFresh(source, controlTime)))
				controlTime = source.getTime();
			for (Map.Entry<String, Date> alg : forbiddenHashAlgs.entrySet()) {
				if (c.getSigAlgName().toLowerCase().contains(alg.getKey()) && alg.getValue().before(controlTime))
					controlTime = alg.getValue();
			}
		}
		r.setMessage("Control time: " + controlTime);
		report.setAttachment(controlTime);
	}

	/**
	 * An object without a recorded POE exists now, which is no later than the starting control
	 * time.
	 */
	private Date getPOE(POEContainer poes, RevocationSource rs, Date start) {
		Date poe = (rs.getCRL() != null) ? poes.getPOEbyCRL(rs.getCRL(), this)
				: poes.getPOEbyOCSP(rs.getOCSPResponse(), this);
		return poe.after(start) ? start : poe;
	}
}
