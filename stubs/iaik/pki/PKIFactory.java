/*
 * Stand-in for the original library's PKI factory: a singleton holding the configuration and
 * handing out a PKI module per profile. Configuring again replaces the configuration.
 */
package iaik.pki;

import iaik.logging.TransactionId;

public class PKIFactory {
	private static final PKIFactory INSTANCE = new PKIFactory();
	private DefaultPKIConfiguration config;

	public static PKIFactory getInstance() {
		return INSTANCE;
	}

	public boolean isAlreadyConfigured() {
		return config != null;
	}

	public void configure(DefaultPKIConfiguration config, TransactionId tid) {
		this.config = config;
	}

	public PKIModule getPKIModule(PKIProfile profile) throws PKIException {
		if (config == null)
			throw new PKIException("PKIFactory is not configured");
		return new DefaultPKIModule(config, profile);
	}
}
