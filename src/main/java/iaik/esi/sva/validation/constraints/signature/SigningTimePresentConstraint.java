/*
 * Checks that an AdES signature carries a signing time: validate passes only when the signature
 * reports a non-null signing time, and leaves the validation data and report unused.
 */
package iaik.esi.sva.validation.constraints.signature;

import iaik.ades.AdESSignature;
import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.ValidationReport;
import iaik.esi.sva.validation.constraints.ValidationConstraint;

import java.util.Date;

public class SigningTimePresentConstraint extends ValidationConstraint{
	
	public SigningTimePresentConstraint(ValidationObject validationObject){
		super(validationObject, "Signing time presence check");
	}

	@Override
	public boolean validate(ValidationData validationData, ValidationReport validationReport, AdESSignature signature) {
		Date signingTime = signature.getSigningTime(); 
		// A missing signing time fails the constraint; the value of a present time is not examined
		// here.
		if (signingTime == null) return false;
		return true;
	}
}
