/*
 * Holds the settings of the library as a map of keys to string values: the locations of the trust
 * anchors and certificate store used by the PKI module, the trust store choice, and the mapping
 * of sub-statuses to main statuses. The map stays null until settings are loaded or set.
 */
package iaik.esi.sva;

import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.util.ConfigurationUtil;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class LibraryConfiguration {

	public static final String CERT_ROOT = "cert.root";
	public static final String ALTERNATIVE_DP = "alternative.dp.file";
	public static final String TRUST_ANCHOR_LOC = "trustanchor.location";
	public static final String TST_TRUST_ANCHOR_LOC = "tst.trustanchor.location";
	public static final String TST_USE_SIG_TRUSTSTORE = "tst.use.sig.truststore";
	public static final String USE_TSL_TRUSTSTORE = "use.tsl.truststore";
	public static final String TSL_DB_URI = "tsl.db.uri";
	/**
	 * Overrides single entries of the default sub-status to main-status mapping, in the format of
	 * ConfigurationUtil.parseSubMainIndicationMapping, e.g. "{TRY_LATER,INVALID}".
	 */
	public static final String SUB_MAIN_INDICATION_MAPPING = "sub.main.indication.mapping";

	private Map<String, String> configurationMap;

	/** folder of the configuration file the map came from, null for a map set directly */
	File configDir;

	public Map<String, String> getConfigurationMap() {
		return configurationMap;
	}

	public void setConfigurationMap(Map<String, String> configurationMap) {
		this.configurationMap = configurationMap;
		configDir = null;
	}

	/**
	 * Sub-statuses that prove a failure are INVALID, SUCCESS is SUCCESS and all others are
	 * INDETERMINATE, unless the mapping setting says otherwise.
	 */
	public Status getMainIndication(SubStatus subStatus) {
		Map<SubStatus, Status> mapping = new EnumMap<SubStatus, Status>(SubStatus.class);
		for (SubStatus s : SubStatus.values())
			mapping.put(s, Status.INDETERMINATE);
		mapping.put(SubStatus.SUCCESS, Status.SUCCESS);
		for (SubStatus s : new SubStatus[] { SubStatus.FORMAT_FAILURE, SubStatus.HASH_FAILURE,
				SubStatus.SIG_CRYPTO_FAILURE, SubStatus.REVOKED, SubStatus.EXPIRED,
				SubStatus.NOT_YET_VALID, SubStatus.SIG_CONSTRAINTS_FAILURE,
				SubStatus.CRYPTO_CONSTRAINTS_FAILURE, SubStatus.TIMESTAMP_ORDER_FAILURE })
			mapping.put(s, Status.INVALID);
		if (configurationMap != null)
			ConfigurationUtil.parseSubMainIndicationMapping(mapping,
					configurationMap.get(SUB_MAIN_INDICATION_MAPPING));
		return mapping.get(subStatus);
	}
}
