/*
 * Stand-in for the original library's PKI result: the construction and validation results of one
 * path plus the end entity's key usage check.
 */
package iaik.pki;

import iaik.pki.pathconstruction.ConstructionResult;
import iaik.pki.pathvalidation.ValidationResult;
import iaik.pki.pathvalidation.ValidationResultInvalid;

public class PKIResult {
	private final ConstructionResult constructionResult;
	private final ValidationResult validationResult;
	private final boolean keyUsageValid;

	public PKIResult(ConstructionResult constructionResult, ValidationResult validationResult, boolean keyUsageValid) {
		this.constructionResult = constructionResult;
		this.validationResult = validationResult;
		this.keyUsageValid = keyUsageValid;
	}

	public boolean isKeyUsageValid() {
		return keyUsageValid;
	}

	/** @return true when a path was found and nothing on it failed */
	public boolean isCertificateValid() {
		return validationResult != null && !(validationResult instanceof ValidationResultInvalid);
	}

	public ConstructionResult getConstructionResult() {
		return constructionResult;
	}

	/** @return the validation result, or null when no path was found */
	public ValidationResult getValidationResult() {
		return validationResult;
	}
}
