/*
 * Shared string constants naming validation steps, report entries, message prefixes and
 * constraints, so every part of the validation uses the same text. As interface fields they are
 * implicitly public, static and final, and any class can use them by importing or implementing the
 * interface.
 */
package iaik.esi.sva.util;

/**
 * The <code>Constants</code> represents the constants used within the validation process.
 * The descriptions of constants are used as names of the different validation processes.
 *
 */
public interface Constants {

	// validation report strings
	public static final String BASIC_VALIDATION = "Basic Validation";
	/**
	 * When such a name becomes a report's validation name, ReportUtil.convertToXMLStructure
	 * removes every character an XML name can't hold to form an element name, so "Best signature time" becomes
	 * "Bestsignaturetime".
	 */
	public static final String BEST_SIGNATURE_TIME = "Best signature time";
	public static final String HASH_CHECK = "Integrity check of signed dataobjects";
	public static final String SIG_CHECK = "Cryptographic verifcation of the signature";

	public static final String ADES_T_VALIDATION = "AdES-T Validation";
	public static final String CURRENT_TIME_VALIDATION = "CurrentTimeValidation";
	public static final String CRYPTOGRAPHIC_CONSTRAINTS = "Cryptographic constraints";
	public static final String SIGNATURE_CONSTRAINT = "Signature constraints";
	public static final String CERTIFICATE_DIGEST = "Certificate digest";
	public static final String CHECK_ISSUER_SERIAL = "Check IssuerSerial";
	public static final String IDENTIFIED_SIGNER_CERT = "Identified signer certificate";
	public static final String CONFIG = "Configuration";

	// some names of processes (each needs to be distinct)
	public static final String NAME_BASIC_X509_VAL = "X509 Cerfificate validation for basic validation";
	/**
	 * Changing any of these strings changes the report text and any element name derived from it.
	 */
	public static final String NAME_CONTROL_TIME_SLIDING = "Control time sliding";
	public static final String NAME_CRYPTO_VERIFICATION = "Cryptographic Verification";
	public static final String NAME_PAST_SIG_VAL = "Past signature validation";
	public static final String NAME_PAST_X509_VALIDATION = "Past X509 Validation";
	public static final String NAME_SIG_ACCEPTANCE_VAL = "Signature Acceptance Validation";
	public static final String NAME_SIGNER_CERT_IDENTIFICATION = "Identification of the signers certificate";
	public static final String NAME_TST_COHERENCE_VALIDATION = "TST Coherence Validation";
	public static final String NAME_TST_CRYPTO_VERIFICATION = "Cryptographic Verification of TST";
	public static final String X509_CERT_VALIDATION = "X509 Certificate Validation";
	public static final String TST_VALIDATION = "TST Validation";
	public static final String TST_ARCHIVE_TS = "Archive Timestamp extraction/validation";
	public static final String TST_VAL_CONTENT_TS = "Validation of the content time stamps";

	// constrain prefixes
	public static final String STARTS_TIME_STAMP = "TimeStamp ";
	/**
	 * The trailing space in STARTS_TIME_STAMP and the open parenthesis here are part of the
	 * values, so text appended to them follows directly.
	 */
	public static final String STARTS_BEST_SIGNATURE_TIME = "Not yet valid at best signature time (";
	public static final String STARTS_CERTIFICATE = "Certificate";

	// constrain names
	public static final String CONSTRAINS_HASING = "Hashing algorithm constraint";
	/**
	 * Code refers to the identifiers as spelled, such as CONSTRAINS_HASING, while reports show the
	 * string values.
	 */
	public static final String CONSTRAINS_KEY_LENGTH = "Key length constraint";
	public static final String CONSTRAINS_SIGNING_TIME_PRECHECK = "Signing time presence check";
}
