/*
 * Stand-in for the original library's trust store factory: holds the handler serving
 * TSLTrustStoreProfile; adding one replaces the previous one.
 */
package iaik.pki.store.truststore;

import iaik.pki.store.truststore.database.tsl.TSLDBTrustStoreHandler;

public class TrustStoreFactory {
	private static TSLDBTrustStoreHandler handler;

	public static void addTrustStoreHandler(TSLDBTrustStoreHandler tslHandler) {
		handler = tslHandler;
	}

	/** @return the registered handler, or null */
	public static TSLDBTrustStoreHandler getTrustStoreHandler() {
		return handler;
	}
}
