/*
 * Runs long-term validation: the proofs of existence (POEs) of every strategy that
 * POEExtractionStrategyProvider lists are gathered into one container on the ValidationData, and
 * past signature validation then judges the signature with them. Like AdESTValidation, it adds the
 * hash algorithm and key length constraints to the policy, which the acceptance check with POEs
 * runs.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.policies.Policy;
import iaik.esi.sva.util.ConstraintUtil;

public class LongTermValidation extends ValidationObject {

	public LongTermValidation(Policy policy) {
		super("Long Term Validation", policy);
		registerValidationsAndConstraints();
	}

	private void registerValidationsAndConstraints() {
		registerValidation(new PastSignatureValidation());

		getPolicy().registerCryptographicConstraint(ConstraintUtil.loadHashAlgConstraints(this));
		getPolicy().registerCryptographicConstraint(ConstraintUtil.loadKeyLengthConstraints(this));
	}

	@Override
	public void validate(ValidationData data, ValidationReport report) throws ValidationException {
		if (!isConfigured(report))
			return;
		POEContainer poes = new POEContainer();
		for (IPOEExctractionStrategy s : POEExtractionStrategyProvider.instance().getStrategies())
			poes.addAll(s.extractPOEs(data, this, report));
		data.setPoeContainer(poes);
		// Index 0 is the PastSignatureValidation registered in the constructor.
		validationObjects.get(0).validate(data, report);
	}
}
