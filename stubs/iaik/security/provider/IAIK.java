/*
 * Stand-in for the original library's JCA provider, registered under the name "IAIK". It offers
 * only MessageDigest "SHA1", handed on to the JDK's SHA-1; no other algorithms.
 */
package iaik.security.provider;

import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public class IAIK extends Provider {
	public IAIK() {
		super("IAIK", "1.0", "Stand-in provider: SHA1 message digest via the JDK");
		putService(new Service(this, "MessageDigest", "SHA1", Sha1.class.getName(), null, null) {
			@Override
			public Object newInstance(Object param) throws NoSuchAlgorithmException {
				return new Sha1();
			}
		});
	}

	private static final class Sha1 extends MessageDigestSpi {
		private final MessageDigest md;

		Sha1() throws NoSuchAlgorithmException {
			md = MessageDigest.getInstance("SHA-1");
		}

		@Override protected void engineUpdate(byte b) { md.update(b); }
		@Override protected void engineUpdate(byte[] b, int off, int len) { md.update(b, off, len); }
		@Override protected byte[] engineDigest() { return md.digest(); }
		@Override protected void engineReset() { md.reset(); }
		@Override protected int engineGetDigestLength() { return md.getDigestLength(); }
	}
}
