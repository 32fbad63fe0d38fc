/*
 * Stand-in for the original library's builder of alternative CRL distribution points. Reads a
 * java.util.Properties file: each key is the SHA-1 hash of an issuer certificate's DER encoding
 * in hex (either case), each value the URL of that issuer's CRL, e.g.
 *
 *   3a1f0c...e9=file:/var/sva/crl/ca1.crl
 *
 * The map it returns has the keys in lower case. It does not check the URLs.
 */
package iaik.pki.utils;

import iaik.logging.TransactionId;
import iaik.pki.PKIException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class AlternativeDistributionPointBuilder {

	public static Map<String, String> buildDistributionPointMap(String file, TransactionId tid) throws PKIException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			throw new PKIException("Cannot read alternative distribution points " + file + ": " + e.getMessage());
		}
		Map<String, String> dps = new HashMap<>();
		for (String hash : p.stringPropertyNames())
			dps.put(hash.toLowerCase(Locale.ROOT), p.getProperty(hash).trim());
		return dps;
	}
}
