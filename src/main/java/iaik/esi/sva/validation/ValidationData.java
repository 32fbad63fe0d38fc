/*
 * Holds the mutable state that all validation steps of one run share: the signature, the
 * identified signer certificate, chain, revocation data, path result, PKI profile and result, and
 * the certificates, CRLs and OCSP responses supplied with the signature. Steps read and overwrite
 * these fields as they run. backup() saves the signer-related fields into a copy and clears them
 * so a nested validation starts empty, and restore() copies them back. Calls must be paired: a
 * second backup() before restore() replaces the first saved copy.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.esi.sva.util.AdESUtil;
import iaik.pki.PKIProfile;
import iaik.pki.PKIResult;
import iaik.pki.pathvalidation.ValidationResult;
import iaik.pki.store.revocation.RevocationInfo;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.util.List;

public class ValidationData {
	private AdESSignature adessignature;
	private X509Certificate signerCert;
	private List<X509Certificate> chain;
	private List<RevocationInfo> revocationInfos;
	private ValidationResult validationResult;
	private POEContainer poeContainer;

	public enum SignatureFormat {
		XAdES, PAdES, CAdES
	};

	private ValidationData backup = null;
	private X509Certificate[] suppliedCertificates = null;
	private X509CRL[] suppliedCRLs = null;
	private OCSPResponse[] suppliedOCSPResponses = null;
	
	private PKIProfile pkiProfile;
	private PKIResult pkiResult;

	/**
	 * This constructor can be used for the case, that only a certificate is to
	 * be validated and no signature exists
	 * 
	 * @param signerCert
	 */
	public ValidationData(X509Certificate signerCert) {
		// This is the certificate-only case with no signature, so the supplied certificate, CRL
		// and OCSP arrays stay null.
		this.signerCert = signerCert;
	}

	/**
	 * This constructor can be used for the case, that a signature is to be
	 * validated.
	 * 
	 * @param context
	 */
	public ValidationData(AdESSignature context) {
		adessignature = context;
		// The supplied data is extracted only once, here; a later setAdESSignature does not
		// extract it again.
		suppliedCertificates = AdESUtil.extractSuppliedCertificates(adessignature);
		suppliedCRLs = AdESUtil.extractSuppliedCRLs(adessignature);
		suppliedOCSPResponses = AdESUtil.extractSuppliedOCSPResponses(adessignature);		
		
	}
	
	public void setAdESSignature(AdESSignature sig) {
		this.adessignature = sig;
	}

	/**
	 * @return Returns the adessignature.
	 */
	public AdESSignature getAdESSignature() {
		return adessignature;
	}

	/**
	 * @return Returns the signerCert.
	 */
	public X509Certificate getSignerCert() {
		return signerCert;
	}

	/**
	 * @param signerCert
	 *            The signerCert to set.
	 */
	public void setSignerCert(X509Certificate signerCert) {
		this.signerCert = signerCert;
	}

	/**
	 * @return Returns the chain.
	 */
	public List<X509Certificate> getChain() {
		return chain;
	}

	/**
	 * @param chain
	 *            The chain to set.
	 */
	public void setChain(List<X509Certificate> chain) {
		this.chain = chain;
	}

	/**
	 * @return Returns the poeContainer.
	 */
	public POEContainer getPoeContainer() {
		return poeContainer;
	}

	/**
	 * @param poeContainer
	 *            The poeContainer to set.
	 */
	public void setPoeContainer(POEContainer poeContainer) {
		this.poeContainer = poeContainer;
	}

	/**
	 * @return Returns the revocationInfos.
	 */
	public List<RevocationInfo> getRevocationInfos() {
		return revocationInfos;
	}

	/**
	 * @param revocationInfos
	 *            The revocationInfos to set.
	 */
	public void setRevocationInfos(List<RevocationInfo> revocationInfos) {
		this.revocationInfos = revocationInfos;
	}

	/**
	 * @return Returns the validationResult.
	 */
	public ValidationResult getValidationResult() {
		return validationResult;
	}

	/**
	 * @param validationResult
	 *            The validationResult to set.
	 */
	public void setValidationResult(ValidationResult validationResult) {
		this.validationResult = validationResult;
	}

	public X509Certificate[] getSuppliedCertificates() {
		return suppliedCertificates;
	}

	public X509CRL[] getSuppliedCRLs() {
		return suppliedCRLs;
	}

	public OCSPResponse[] getSuppliedOCSPResponses() {
		return suppliedOCSPResponses;
	}

	public void setSuppliedCertificates(X509Certificate[] suppliedCertificates) {
		this.suppliedCertificates = suppliedCertificates;
	}

	public void setSuppliedCRLs(X509CRL[] suppliedCRLs) {
		this.suppliedCRLs = suppliedCRLs;
	}

	public void setSuppliedOCSPResponses(
			OCSPResponse[] suppliedOCSPResponses) {
		this.suppliedOCSPResponses = suppliedOCSPResponses;
	}
	
	public void setPKIProfile(PKIProfile pkiProfile) {
		this.pkiProfile = pkiProfile;
	}

	public PKIProfile getPKIProfile() {
		return pkiProfile;
	}
	
	public PKIResult getPKIResult() {
		return pkiResult;
	}

	public void setPKIResult(PKIResult result) {
		// The first non-null result is kept, and every later call is ignored, including one with
		// null.
		if (pkiResult != null)
			return;
		this.pkiResult = result;
	}
	
	/*
	 * The purpose of the backup method is to save some state to be able to use
	 * the validation object again
	 */
	public void backup() {
		// The copy is built from the current signature, which extracts the supplied data again;
		// the setters below then overwrite it with the current values.
		backup = new ValidationData(adessignature);
		backup.setSignerCert(this.signerCert);
		backup.setRevocationInfos(this.revocationInfos);
		backup.setValidationResult(this.validationResult);
		backup.setChain(this.chain);
		backup.setSuppliedCertificates(suppliedCertificates);
		backup.setSuppliedCRLs(suppliedCRLs);
		backup.setSuppliedOCSPResponses(suppliedOCSPResponses);
		backup.setPKIProfile(pkiProfile);

		// Clearing the fields makes a nested validation start without the outer signer state; the
		// signature and pkiResult are left in place.
		this.signerCert = null;
		this.revocationInfos = null;
		this.validationResult = null;
		this.chain = null;
		this.suppliedCertificates = null;
		this.suppliedCRLs = null;
		this.suppliedOCSPResponses = null;
		this.pkiProfile = null;
	}

	public void restore() {
		// Without a prior backup(), restore() does nothing.
		if (backup == null)
			return;
		this.setSignerCert(backup.getSignerCert());
		this.setRevocationInfos(backup.getRevocationInfos());
		this.setValidationResult(backup.getValidationResult());
		this.setChain(backup.getChain());
		this.setSuppliedCertificates(backup.suppliedCertificates);
		this.setSuppliedCRLs(backup.suppliedCRLs);
		this.setSuppliedOCSPResponses(backup.suppliedOCSPResponses);
		this.setPKIProfile(backup.getPKIProfile());
		// Dropping the saved copy makes a second restore() do nothing.
		backup = null;
	}

}
