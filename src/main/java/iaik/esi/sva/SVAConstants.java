/*
 * Status values of the validation reports and global switches of the library. Status is the main
 * indication and SubStatus the sub-indication of a report; LibraryConfiguration maps each
 * sub-status to its main status. The configuration file location can be overridden before the
 * configuration is reloaded.
 */
package iaik.esi.sva;

public class SVAConstants {

	/**
	 * Main indications of a validation report.
	 */
	public enum Status {
		SUCCESS, INVALID, INDETERMINATE
	}

	/**
	 * Sub-indications of a validation report.
	 */
	public enum SubStatus {
		SUCCESS, FORMAT_FAILURE, HASH_FAILURE, SIG_CRYPTO_FAILURE, REVOKED, REVOKED_NO_POE,
		REVOKED_CA_NO_POE, EXPIRED, NOT_YET_VALID, OUT_OF_BOUNDS_NO_POE, TRY_LATER,
		NO_CERTIFICATE_CHAIN_FOUND, NO_SIGNER_CERTIFICATE_FOUND, SIGNED_DATA_NOT_FOUND,
		SIG_CONSTRAINTS_FAILURE, CRYPTO_CONSTRAINTS_FAILURE, CRYPTO_CONSTRAINTS_FAILURE_NO_POE,
		TIMESTAMP_ORDER_FAILURE, NO_VALID_TIMESTAMPS_FOUND, CONTROL_TIME_NOT_SLIDED,
		INVALID_SVA_CONFIGURATION
	}

	/**
	 * Stops a validation at the first step that does not succeed.
	 */
	public static final boolean STOP_ON_ERROR = true;

	private static String configFileLocation = "config/sva.properties";

	public static String getConfigFileLocation() {
		return configFileLocation;
	}

	public static void overrideConfigFileLocation(String location) {
		configFileLocation = location;
	}
}
