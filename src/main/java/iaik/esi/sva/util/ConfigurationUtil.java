/*
 * Parses semicolon-separated configuration strings of brace-wrapped entries into maps. There are
 * three mappings: sub-status to main status, hash algorithm to a date, and algorithm to a minimum
 * key length with a date. Malformed entries are skipped silently, and a later entry for the same
 * key overwrites an earlier one.
 */
package iaik.esi.sva.util;

import iaik.esi.sva.SVAConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationUtil {

	public static void parseSubMainIndicationMapping(
			Map<SVAConstants.SubStatus, SVAConstants.Status> subMainMapping, String mappings) {
		
		if(mappings == null) return;

		String[] keyValuePairs = mappings.split(";");
		for (String p : keyValuePairs) {
			// Braces are removed before splitting on commas, so "{SUCCESS,NAME}" yields SUCCESS
			// and NAME. Entries with another field count, or unknown enum names, are ignored.
			String[] kv = p.replace("{", "").replace("}", "").split(",");
			if (kv.length == 2) {
				try {
					subMainMapping.put(SVAConstants.SubStatus.valueOf(kv[0].trim()),
							SVAConstants.Status.valueOf(kv[1].trim()));
				} catch (IllegalArgumentException e) {
					// just move on
				}
			}
		}
	}

	public static Map<String, Date> parseForbiddenHashAlgs(String algs) {

		Map<String, Date> map = new HashMap<String, Date>();

		if (algs == null)
			return map;

		// The date is tried first with hours and minutes, then date-only; a value matching neither
		// drops the entry.
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		DateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");

		String[] keyValuePairs = algs.split(";");
		for (String p : keyValuePairs) {
			String[] kv = p.replace("{", "").replace("}", "").split(",");
			if (kv.length == 2)
				try {
					map.put(kv[0].trim(), f.parse(kv[1].trim()));
				} catch (ParseException e) {
					try {
						map.put(kv[0].trim(), f2.parse(kv[1].trim()));
					} catch (ParseException e1) {
						// we give up, just do nothing
					}
				}
		}

		return map;
	}

	public static Map<String, KeyLengthMetadata> parseMinKeyLength(String len) {
		Map<String, KeyLengthMetadata> map = new HashMap<String, KeyLengthMetadata>();

		if (len == null)
			return map;
		
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		DateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");

		String[] triples = len.split(";");

		for (String p : triples) {
			String[] t = p.replace("{", "").replace("}", "").split(",");

			// Each entry needs three fields, name, length and date, so "{RSA,2048,yyyy-MM-dd}"
			// maps RSA to a minimum of 2048. An entry with a non-numeric length is skipped.
			if (t.length == 3) {
				try {
					Date d = f.parse(t[2].trim());
					map.put(t[0].trim(), new KeyLengthMetadata(Integer
							.parseInt(t[1].trim()), d));
				} catch (Exception e) {
					try {
						Date d =  f2.parse(t[2].trim());
						map.put(t[0].trim(), new KeyLengthMetadata(Integer
								.parseInt(t[1].trim()), d));
					} catch (ParseException | NumberFormatException e1) {
						// we give up, just do nothing
					}
				}
			}
		}

		return map;
	}
}
