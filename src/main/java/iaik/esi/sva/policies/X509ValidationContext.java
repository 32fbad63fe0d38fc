/*
 * Mutable holder for the certificate-chain settings a Policy carries: whether the signature is
 * treated as archived, a maximum revocation age, and whether revocation is checked. Each value has
 * a plain getter and setter with no range checks.
 */
package iaik.esi.sva.policies;

/**
 * The {@link X509ValidationContext} class keeps the information 
 * related to the validation of the certificates used in the ADES 
 * signature validation.
 *
 */
public class X509ValidationContext {

	/** the current archive signature type */
	private boolean archiveSignature = false;

	/** the maximum revocation age */
	private int maxRevocationAge = 0;

	/**
	 * used to define if revocation check should be done or not (default true)
	 */
	private boolean checkRevocation = true;

	/**
	 * Checks whether the current signature is to be handled as if archived.
	 * 
	 * @return true if the signature is to be handled as archived, false
	 *         otherwise.
	 */
	public boolean isArchiveSignature() {
		return archiveSignature;
	}

	/**
	 * Sets the current archive signature type.
	 * 
	 * @param archiveSignature
	 *            the isArchiveSignature to set
	 */
	public void setArchiveSignature(boolean archiveSignature) {
		// Defaults to false, so signatures are not treated as archived unless this is set.
		this.archiveSignature = archiveSignature;
	}

	/**
	 * Gets the maximum revocation age
	 * 
	 * @return the maximum revocation age
	 */
	public int getMaxRevocationAge() {
		return maxRevocationAge;
	}

	/**
	 * Sets the maximum revocation age
	 * 
	 * @param maxRevocationAge
	 *            the maximum revocation age
	 */
	public void setMaxRevocationAge(int maxRevocationAge) {
		// Any int is accepted, including zero and negatives; the value stays zero until set.
		this.maxRevocationAge = maxRevocationAge;
	}

	/**
	 * Checks whether revocation checking for the certificate chain should be done.
	 * 
	 * @return true if the revocation check should be done, false otherwise.
	 */
	public boolean isCheckRevocation() {
		return checkRevocation;
	}

	/**
	 * Sets the checkRevocation parameter
	 * 
	 * @param checkRevocation
	 *            The checkRevocation parameter
	 */
	public void setCheckRevocation(boolean checkRevocation) {
		// Revocation checking is on by default, so it must be turned off explicitly by passing
		// false.
		this.checkRevocation = checkRevocation;
	}
}
