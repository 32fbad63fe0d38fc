/*
 * The helpers the jobs rest on: SHA-1 digest text, certificate comparison, validity and export,
 * and extraction of the validation data a signature supplies.
 */
package iaik.esi.sva.util;

import static iaik.esi.sva.Fixtures.days;
import static org.junit.Assert.*;

import iaik.ades.CertificateValidationData;
import iaik.esi.sva.Fixtures;
import iaik.esi.sva.Fixtures.Party;
import iaik.esi.sva.Fixtures.TestSignature;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.HexFormat;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test builds its own root and certificates through Fixtures. The only shared state is the
 * JVM-wide provider list, which the digest test edits and then restores.
 */
public class HelpersTest {

	/**
	 * JUnit makes a fresh temporary folder for each test and deletes it afterwards, so the export
	 * test can expect to find exactly one file there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sha1DigestIsFortyLowercaseHexDigits() throws Exception {
		// The IAIK provider must be registered for the helper's SHA-1 lookup to succeed. If a
		// provider of that name is already installed, addProvider changes nothing.
		Security.addProvider(new iaik.security.provider.IAIK());
		boolean zeroNibble = false, highBit = false;
		// The loop ends only after it has seen two kinds of digest. One has a first byte with a
		// zero high nibble, such as 0x0a, which a formatter that drops leading zeros would print
		// as "a". The other has a negative first byte, such as 0x9f (which reads as -97), which a
		// sign-extending formatter would print as "ffffff9f".
		for (int i = 0; !(zeroNibble && highBit); i++) {
			byte[] in = ("input" + i).getBytes();
			byte[] d = MessageDigest.getInstance("SHA-1").digest(in);
			zeroNibble |= (d[0] & 0xf0) == 0;
			highBit |= d[0] < 0;
			// HexFormat.of() writes two lowercase digits per byte with no delimiter, so the 20
			// SHA-1 bytes give exactly 40 characters.
			assertEquals(HexFormat.of().formatHex(d), DigestUtil.computeSHA1Digest(in));
		}
		// The provider object is kept so the finally block can put back the same instance. While
		// it is removed, the helper has to return null rather than throw.
		Provider p = Security.getProvider("IAIK");
		Security.removeProvider("IAIK");
		try {
			assertNull(DigestUtil.computeSHA1Digest(new byte[1]));
		} finally {
			// Restoring in finally keeps the provider installed for later tests in the same JVM
			// even when the assertion fails.
			Security.addProvider(p);
		}
	}

	@Test
	public void certificatesAreComparedCheckedInTimeAndWritten() throws Exception {
		Party root = Fixtures.root("Root");
		Party a = root.issue("A", days(-10), days(10), false, KeyUsage.digitalSignature);
		// b gets the same issuer, subject name and validity as a. compareCertIssuerSerial can only
		// tell the two apart by their serial numbers.
		Party b = root.issue("A", days(-10), days(10), false, KeyUsage.digitalSignature);
		// Re-parsing the encoded bytes yields a separate object with equal content. The comparison
		// must therefore go by issuer and serial, not by object identity.
		assertTrue(X509Utils.compareCertIssuerSerial(a.cert, new X509Certificate(a.cert.toByteArray())));
		assertFalse(X509Utils.compareCertIssuerSerial(a.cert, b.cert));
		// The validity runs from days(-10) to days(10). Today passes, and one day outside either
		// end fails.
		assertTrue(X509Utils.checkX509TimeValidity(a.cert, days(0)));
		assertFalse(X509Utils.checkX509TimeValidity(a.cert, days(-11)));
		assertFalse(X509Utils.checkX509TimeValidity(a.cert, days(11)));

		X509Utils.writeX509CertToDir(a.cert, tmp.getRoot().getPath());
		File[] files = tmp.getRoot().listFiles();
		assertEquals(1, files.length);
		// The test reads back whatever the single written file is called. Its content must parse
		// as the same certificate.
		assertEquals(a.cert, new X509Certificate(Files.readAllBytes(files[0].toPath())));
	}

	@Test
	public void suppliedValidationDataIsExtractedOrNull() throws Exception {
		Party root = Fixtures.root("Root");
		Party signer = root.issue("Signer", days(-10), days(10), false, KeyUsage.digitalSignature);
		// The root certificate handed to TestSignature becomes the one supplied certificate, and
		// the CRL added to crls becomes the one supplied CRL.
		TestSignature sig = new TestSignature(signer, root.cert);
		X509CRL crl = root.crl(days(-1));
		sig.crls.add(crl);
		assertArrayEquals(new X509Certificate[] { root.cert }, AdESUtil.extractSuppliedCertificates(sig));
		assertArrayEquals(new X509CRL[] { crl }, AdESUtil.extractSuppliedCRLs(sig));
		// With no OCSP responses the helper returns an empty array, not null.
		assertEquals(0, AdESUtil.extractSuppliedOCSPResponses(sig).length);

		// This anonymous subclass makes the signature report no validation data at all. In that
		// case all three extractors return null instead of empty arrays.
		sig = new TestSignature(signer) {
			public CertificateValidationData getCertificateValidationData() {
				return null;
			}
		};
		assertNull(AdESUtil.extractSuppliedCertificates(sig));
		assertNull(AdESUtil.extractSuppliedCRLs(sig));
		assertNull(AdESUtil.extractSuppliedOCSPResponses(sig));
	}
}
