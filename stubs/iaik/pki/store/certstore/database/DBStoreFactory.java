/*
 * Stand-in for the original library's database store factory: it only records the handler class
 * name under its name. Nothing is loaded; TSL trust stores are read by TSLDBTrustStoreHandler.
 */
package iaik.pki.store.certstore.database;

import iaik.logging.TransactionId;

import java.util.HashMap;
import java.util.Map;

public class DBStoreFactory {
	private static final Map<String, String> HANDLERS = new HashMap<>();

	public static void addDBStoreHandler(String name, String className, TransactionId tid) {
		HANDLERS.put(name, className);
	}
}
