/*
 * Stand-in for the original library's key usage extension: only a set of flag bits that can be
 * turned into the boolean array layout of java.security.cert.X509Certificate.getKeyUsage().
 * It does no encoding or decoding of the extension.
 */
package iaik.x509.extensions;

public class KeyUsage {
	private int bits;

	/**
	 * ORs flags in: 1 digitalSignature, 2 nonRepudiation, 4 keyEncipherment, 8 dataEncipherment,
	 * 16 keyAgreement, 32 keyCertSign, 64 cRLSign, 128 encipherOnly, 256 decipherOnly.
	 */
	public void set(int bits) {
		this.bits |= bits;
	}

	/** @return the 9 flags in the order of X509Certificate.getKeyUsage() */
	public boolean[] getBooleanArray() {
		boolean[] flags = new boolean[9];
		for (int i = 0; i < flags.length; i++)
			flags[i] = (bits & (1 << i)) != 0;
		return flags;
	}
}
