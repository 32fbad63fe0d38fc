/*
 * Stand-in for the original library's logging set-up of the PKI module: it only remembers that it
 * was initialised. No logging is configured or done.
 */
package iaik.pki;

import iaik.logging.TransactionId;

public class Configurator {
	private static boolean initialized;

	public static boolean isInitialized() {
		return initialized;
	}

	public static void initCommon(DefaultLoggerConfig config, TransactionId tid) {
		initialized = true;
	}
}
