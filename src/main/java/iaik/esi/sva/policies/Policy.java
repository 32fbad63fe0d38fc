/*
 * Collects the settings for one kind of verification, signature or time-stamp token, chosen at
 * construction. A policy holds an X509 certificate validation context and two ordered constraint
 * lists, one for signature checks and one for cryptographic checks. Callers build a Policy,
 * register constraints in the order they should be kept, and read the lists back through the
 * getters.
 */
package iaik.esi.sva.policies;

import iaik.esi.sva.validation.constraints.ValidationConstraint;

import java.util.ArrayList;

/**
 * 
 * The {@link Policy} is related with the validation of one of the types of signature verification. 
 * It keeps information about constraints, contains a {@link X509ValidationContext} 
 * and uncovers only some parameters that can be configured.  
 *
 */
public class Policy {

	/**
	 * The type is fixed at construction and has no setter, so a policy never switches between
	 * signature and time-stamp use.
	 */
	public enum Type {
		SIG, TST
	}

	/**
	 * The {@link X509ValidationContext} containing all the information concerning
	 * the certificate validation
	 */
	private X509ValidationContext x509ValidationContext = new X509ValidationContext();

	/**
	 * The type of the policy
	 */
	private Type type;

	/**
	 * The list of the signature constraint
	 */
	protected ArrayList<ValidationConstraint> signatureConstraints = new ArrayList<ValidationConstraint>();
	
	/**
	 * The list of cryptographic constraints
	 */
	protected ArrayList<ValidationConstraint> cryptographicConstraints = new ArrayList<ValidationConstraint>();

	/**
	 * Constructor. Constructs a {@link Policy} with 
	 * the specified Type
	 * 
	 * @param type the {@link Type} of the policy
	 */
	public Policy(Type type) {
		// A null type is stored as given, and getType then returns null.
		this.type = type;
	}

	/**
	 * Gets the policy type
	 * 
	 * @return type the type of the policy
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Gets the {@link X509ValidationContext} of this {@link Policy}
	 * 
	 * @return x509ValidationContext
	 *            the {@link X509ValidationContext}
	 */
	public X509ValidationContext getX509ValidationContext() {
		return x509ValidationContext;
	}

	/**
	 * Sets the {@link X509ValidationContext} of this {@link Policy}
	 * 
	 * @param x509ValidationContext the {@link X509ValidationContext} to set
	 */
	public void setX509ValidationContext(X509ValidationContext x509ValidationContext) {
		// Replaces the default context created with the policy; a null argument is stored and
		// later returned as null.
		this.x509ValidationContext = x509ValidationContext;
	}

	/**
	 * This method registers the {@link ValidationConstraint} to be used in the
	 * process of the signature validation. 
	 * 
	 * @param validationConstraint
	 *            the ValidationConstraint to register
	 */
	public void registerSignatureConstraint(ValidationConstraint validationConstraint) {
		// Appends without checking for duplicates, so registering the same constraint twice keeps
		// both entries in registration order.
		signatureConstraints.add(validationConstraint);
	}

	/**
	 * This method registers the {@link ValidationConstraint} to be used in the
	 * process of the cryptographic verification. 
	 * 
	 * @param validationConstraint
	 *            the ValidationConstraint to register
	 */
	public void registerCryptographicConstraint(ValidationConstraint validationConstraint) {
		cryptographicConstraints.add(validationConstraint);
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter this policy's
	 * constraints.
	 */
	public ArrayList<ValidationConstraint> getSignatureConstraints() {
		return signatureConstraints;
	}

	public ArrayList<ValidationConstraint> getCryptographicConstraints() {
		return cryptographicConstraints;
	}
}
