/*
 * Stand-in for the original library's directory certificate store parameters. Only the folder is
 * used: the PKI module reads the certificate files in it when building paths. The id and the two
 * flags are ignored; nothing is ever written to the folder.
 */
package iaik.pki.store.certstore.directory;

import iaik.pki.store.certstore.CertStoreParameters;

public class DefaultDirectoryCertStoreParameters implements CertStoreParameters {
	private final String directory;

	public DefaultDirectoryCertStoreParameters(String id, String directory, boolean createDirectory, boolean readOnly) {
		this.directory = directory;
	}

	public String getDirectory() {
		return directory;
	}
}
