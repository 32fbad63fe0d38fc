/*
 * Assembles basic validation from four sub-validations in a fixed order: signer certificate
 * identification, X.509 certificate validation, cryptographic verification and signature
 * acceptance. It also adds hash algorithm and key length constraints to the policy.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.policies.Policy;
import iaik.esi.sva.util.ConstraintUtil;

public class BasicValidation extends ValidationObject {

	public BasicValidation(Policy policy) {
		super("Basic Validation", policy);
		registerValidationsAndConstraints();
	}
		
	private void registerValidationsAndConstraints(){		
		registerValidation(new SignerCertIdValidation());
		registerValidation(new BasicX509CertValidation());
		registerValidation(new CryptographicVerification());
		registerValidation(new SignatureAcceptanceValidation());
		
		getPolicy().registerCryptographicConstraint(ConstraintUtil.loadHashAlgConstraints(this));
		getPolicy().registerCryptographicConstraint(ConstraintUtil.loadKeyLengthConstraints(this));
	}
}
