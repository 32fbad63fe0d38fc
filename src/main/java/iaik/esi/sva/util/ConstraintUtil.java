/*
 * Builds cryptographic constraint objects for a ValidationObject by reading policy strings from
 * the shared ConfigurationAdapter and parsing them with ConfigurationUtil. Configuration is read
 * on every call, so each new constraint reflects the current settings. A null setting parses to an
 * empty map and adds no restrictions.
 */
package iaik.esi.sva.util;

import iaik.esi.sva.ConfigurationAdapter;
import iaik.esi.sva.PolicyConfiguration;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.constraints.cryptographic.HashingAlgorithmConstraint;
import iaik.esi.sva.validation.constraints.cryptographic.KeyLengthConstraint;
import iaik.esi.sva.validation.constraints.cryptographic.TSTHashingAlgorithmConstraint;
import iaik.esi.sva.validation.constraints.cryptographic.TSTKeyLengthConstraint;

public class ConstraintUtil {

	public static HashingAlgorithmConstraint loadHashAlgConstraints(
			ValidationObject o) {

		HashingAlgorithmConstraint hac = new HashingAlgorithmConstraint(o);
		// Signature and time-stamp hash constraints both read the same FORBIDDEN_HASH_ALGS
		// setting; only the constraint class differs.
		hac.addOutdatedAlgorithms(ConfigurationUtil.parseForbiddenHashAlgs(ConfigurationAdapter.instance()
						.getString(PolicyConfiguration.FORBIDDEN_HASH_ALGS)));

		return hac;
	}

	public static TSTHashingAlgorithmConstraint loadTSTHashAlgConstraints(
			ValidationObject o) {

		TSTHashingAlgorithmConstraint hac = new TSTHashingAlgorithmConstraint(o);
		hac.addOutdatedAlgorithms(ConfigurationUtil.parseForbiddenHashAlgs(ConfigurationAdapter.instance()
						.getString(PolicyConfiguration.FORBIDDEN_HASH_ALGS)));

		return hac;
	}

	private static KeyLengthConstraint loadKeyLengthConstraints(String type, ValidationObject o) {

		KeyLengthConstraint klc = new KeyLengthConstraint(o);
		// The configuration key is passed in, so one helper serves any key-length setting.
		klc.addKeyLengthRestrictions(ConfigurationUtil.parseMinKeyLength(ConfigurationAdapter.instance().getString(type)));	
		
		return klc;
	}
	
	public static KeyLengthConstraint loadKeyLengthConstraints(ValidationObject o) {
		KeyLengthConstraint retVal = loadKeyLengthConstraints(PolicyConfiguration.KEY_LENGTH_CONSTRAINTS, o);
		// Unlike the time-stamp variant, the signature constraint also receives the separate CA
		// key-length restrictions.
		retVal.addCAKeyLengthRestrictions(ConfigurationUtil.parseMinKeyLength(ConfigurationAdapter.instance().getString(PolicyConfiguration.CA_KEY_LENGTH_CONSTRAINTS)));
		return retVal;
	}

	public static TSTKeyLengthConstraint loadTSTKeyLengthConstraints(
			ValidationObject o) {

		TSTKeyLengthConstraint klc = new TSTKeyLengthConstraint(o);
		// Only TST_KEY_LENGTH_CONSTRAINTS is applied here; no CA restrictions are added.
		klc.addKeyLengthRestrictions(ConfigurationUtil
				.parseMinKeyLength(ConfigurationAdapter
						.instance()
						.getString(PolicyConfiguration.TST_KEY_LENGTH_CONSTRAINTS)));

		return klc;
	}
}
