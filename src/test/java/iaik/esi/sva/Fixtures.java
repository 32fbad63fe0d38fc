/*
 * Test fixtures: keys, certificates and CRLs made with BouncyCastle, trust-anchor folders, a
 * configuration map, and a small AdESSignature of the tests' own as a caller would hand in.
 */
package iaik.esi.sva;

import iaik.ades.AdESForm;
import iaik.ades.AdESSignature;
import iaik.ades.AdESSignatureType;
import iaik.ades.BaseLineProfile;
import iaik.ades.CertificateValidationData;
import iaik.ades.CertificateValidationDataImpl;
import iaik.ades.RevocationDataImpl;
import iaik.ades.TimeStamp;
import iaik.ades.TimeStampImpl;
import iaik.ades.pades.PAdESTimeStamps;
import iaik.esi.sva.exception.CryptoVerification.NoSignedObjectFoundException;
import iaik.esi.sva.exception.CryptoVerification.ObjectIntegrityCheckFailedException;
import iaik.esi.sva.exception.CryptoVerification.SignatureNotVerifiedException;
import iaik.esi.sva.validation.ValidationFactory;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class Fixtures {

	/**
	 * Milliseconds, matching Date and System.currentTimeMillis.
	 */
	public static final long HOUR = 3600L * 1000;
	public static final long DAY = 24 * HOUR;
	/**
	 * Seeded from the clock and incremented atomically, so each certificate issued in one run gets
	 * its own serial number; folder names files by serial and relies on that.
	 */
	private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

	/** A date <code>days</code> days from now (negative: in the past). */
	public static Date days(double days) {
		// Reads the clock on each call and truncates to whole milliseconds: days(-0.5) is twelve
		// hours before the moment of the call.
		return new Date(System.currentTimeMillis() + (long) (days * DAY));
	}

	public static KeyPair keys(int bits) throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(bits);
		return g.generateKeyPair();
	}

	/** A party with its key pair and certificate. */
	public static class Party {
		public final KeyPair keys;
		public final X509Certificate cert;

		Party(KeyPair keys, X509Certificate cert) {
			this.keys = keys;
			this.cert = cert;
		}

		/** Issues a certificate; keyUsage 0 leaves the extension out. */
		public Party issue(String cn, Date from, Date to, boolean ca, int keyUsage) throws Exception {
			// The new certificate gets a fresh 1024-bit key, names this party as issuer and is
			// signed with this party's private key.
			return Fixtures.issue(this, cn, from, to, ca, keyUsage, 1024);
		}

		/** Issues a CRL listing <code>revoked</code> (may be null) as revoked at <code>when</code>. */
		public X509CRL crl(Date thisUpdate, Party revoked, Date when, int reason) throws Exception {
			// nextUpdate is seven days after thisUpdate, e.g. thisUpdate days(-1) gives nextUpdate
			// near days(6).
			return crl(thisUpdate, new Date(thisUpdate.getTime() + 7 * DAY), revoked, when, reason);
		}

		/** As above with the given nextUpdate, which null leaves out. */
		public X509CRL crl(Date thisUpdate, Date nextUpdate, Party revoked, Date when, int reason) throws Exception {
			// The CRL issuer is built from the encoded subject of this party's certificate, the
			// same way issue builds the issuer of certificates this party signs.
			X509v2CRLBuilder b = new X509v2CRLBuilder(X500Name.getInstance(cert.getSubjectX500Principal().getEncoded()), thisUpdate);
			if (nextUpdate != null)
				b.setNextUpdate(nextUpdate);
			// A CRL entry names the revoked certificate by serial number only, with the revocation
			// date when and a CRLReason code.
			if (revoked != null)
				b.addCRLEntry(revoked.cert.getSerialNumber(), when, reason);
			// The BouncyCastle CRL is turned into the IAIK type the library handles, through its
			// DER encoding.
			return new X509CRL(b.build(signer(keys.getPrivate())).getEncoded());
		}

		/**
		 * A CRL without revoked entries, whose nextUpdate is seven days after thisUpdate.
		 */
		public X509CRL crl(Date thisUpdate) throws Exception {
			return crl(thisUpdate, null, null, CRLReason.unspecified);
		}
	}

	private static ContentSigner signer(PrivateKey key) throws Exception {
		// Every certificate and CRL made here is signed with SHA256withRSA.
		return new JcaContentSignerBuilder("SHA256withRSA").build(key);
	}

	public static Party root(String cn) throws Exception {
		return root(cn, 1024);
	}

	/** A self-signed trust anchor with an RSA key of <code>bits</code> bits. */
	public static Party root(String cn, int bits) throws Exception {
		// Valid from about ten years ago to ten years ahead, marked as a CA, with keyCertSign,
		// cRLSign and digitalSignature.
		return issue(null, cn, days(-3650), days(3650), true, KeyUsage.keyCertSign | KeyUsage.cRLSign | KeyUsage.digitalSignature, bits);
	}

	/**
	 * A null issuer makes the certificate self-signed: its issuer name is its subject, and it is
	 * signed with its own new key.
	 */
	private static Party issue(Party issuer, String cn, Date from, Date to, boolean ca, int keyUsage, int bits) throws Exception {
		KeyPair kp = keys(bits);
		// The same cn always gives the same name, so two parties with one cn cannot be told apart
		// by name.
		X500Name subject = new X500Name("CN=" + cn + ",O=Test");
		X500Name issuerName = issuer == null ? subject : X500Name.getInstance(issuer.cert.getSubjectX500Principal().getEncoded());
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(issuerName,
				BigInteger.valueOf(serial.incrementAndGet()), from, to, subject, kp.getPublic());
		// basicConstraints is critical with cA true and no path length limit; an end entity
		// certificate has none.
		if (ca)
			b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		if (keyUsage != 0)
			b.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
		PrivateKey signing = issuer == null ? kp.getPrivate() : issuer.keys.getPrivate();
		// Converted through its DER encoding into the IAIK certificate type the library validates.
		return new Party(kp, new X509Certificate(b.build(signer(signing)).getEncoded()));
	}

	/** A new temporary folder holding the given certificates. */
	public static Path folder(X509Certificate... certs) throws IOException {
		Path dir = Files.createTempDirectory("sva");
		for (X509Certificate c : certs)
			Files.write(dir.resolve(c.getSerialNumber() + ".der"), c.toByteArray());
		return dir;
	}

	/** Configures the library with these trust anchors and the shipped certificate root. */
	public static Map<String, String> configure(Path trustAnchors, Path tstTrustAnchors) {
		// The map is handed to ValidationFactory and returned, so a test can add policy keys and
		// set it again.
		Map<String, String> m = new HashMap<String, String>();
		m.put(LibraryConfiguration.TRUST_ANCHOR_LOC, trustAnchors.toString());
		m.put(LibraryConfiguration.TST_TRUST_ANCHOR_LOC, tstTrustAnchors.toString());
		// cert.root is absolute because a map set directly has no configuration folder to resolve
		// relative paths against.
		m.put(LibraryConfiguration.CERT_ROOT, Path.of("config/certroot").toAbsolutePath().toString());
		ValidationFactory.setConfigurationMap(m);
		return m;
	}

	/** A time stamp by <code>tsa</code> at <code>time</code>. */
	public static TimeStamp stamp(Party tsa, Date time) {
		// The stamp carries no certificates or revocation data of its own.
		return new TimeStampImpl(tsa.cert, new CertificateValidationDataImpl(new HashSet<X509Certificate>(),
				new RevocationDataImpl(new HashSet<X509CRL>(), new HashSet<OCSPResponse>())),
				time, true, "SHA256", null);
	}

	/** The time stamps of a TestSignature. */
	public static class Stamps implements PAdESTimeStamps {
		public Set<TimeStamp> signature = new HashSet<TimeStamp>();
		public Set<TimeStamp> archive = new HashSet<TimeStamp>();
		/**
		 * Stays null unless a test sets it; then the document time-stamp POE extraction finds no
		 * stamps. The getters below return null for the kinds of time stamp the tests do not use.
		 */
		public Set<TimeStamp> document;

		public Set<TimeStamp> getSignatureTimeStamps() { return signature; }
		public Set<TimeStamp> getSigAndRefsTimeStamps() { return null; }
		public Set<TimeStamp> getRefsOnlyTimeStamps() { return null; }
		public Set<TimeStamp> getArchiveTimeStamps() { return archive; }
		public Set<TimeStamp> getContentTimeStamps() { return null; }
		public Set<TimeStamp> getDocumentTimeStamps() { return document; }
	}

	/**
	 * A signature as a caller hands it in: the signer certificate, the certificates and CRLs it
	 * carries, its time stamps, and the outcome of its cryptographic checks.
	 */
	public static class TestSignature implements AdESSignature {
		public X509Certificate signer;
		public Set<X509Certificate> certs = new HashSet<X509Certificate>();
		public Set<X509CRL> crls = new HashSet<X509CRL>();
		public Set<OCSPResponse> ocsps = new HashSet<OCSPResponse>();
		public Date signingTime;
		public String algorithm = "SHA256withRSA";
		public Stamps stamps = new Stamps();
		/** thrown by doCryptographicVerification, if set */
		public Exception cryptoFailure;
		/**
		 * Returned as is by the time-stamp signature check and the coherence check, so a test can
		 * make either one fail.
		 */
		public boolean timeStampSignatureValid = true;
		public boolean timeStampCoherent = true;

		/**
		 * The signer certificate is not added to certs; callers pass the chain they want carried.
		 */
		public TestSignature(Party signer, X509Certificate... certs) {
			this.signer = signer.cert;
			this.certs.addAll(Arrays.asList(certs));
		}

		public X509Certificate getSignerCertificate() { return signer; }

		public CertificateValidationData getCertificateValidationData() {
			// A new container over the live sets on each call, so sets a test fills after
			// construction are seen.
			return new CertificateValidationDataImpl(certs, new RevocationDataImpl(crls, ocsps));
		}

		public Date getSigningTime() { return signingTime; }
		public String getSignatureAlgorithm() { return algorithm; }
		/**
		 * A PAdES type whose stamps implement PAdESTimeStamps, so the document time-stamp
		 * extraction treats them as PAdES time stamps.
		 */
		public AdESSignatureType getType() { return AdESSignatureType.PAdES; }
		public AdESForm getForm() { return null; }
		public BaseLineProfile getBaseLineProfile() { return BaseLineProfile.B; }
		public Stamps getTimeStamps() { return stamps; }
		public Object getSignature() { return this; }

		/**
		 * The earliest signing time among the signature time stamps only; null when there are
		 * none.
		 */
		public Date getOldestSignedTimeStamp() {
			Date oldest = null;
			for (TimeStamp t : stamps.signature)
				if (oldest == null || t.getSigningTime().before(oldest))
					oldest = t.getSigningTime();
			return oldest;
		}

		/**
		 * The consistency check never fails.
		 */
		public void doSignatureConsistencyValidation() {
		}

		public void doCryptographicVerification()
				throws NoSignedObjectFoundException, ObjectIntegrityCheckFailedException, SignatureNotVerifiedException {
			// cryptoFailure is checked in this order and rethrown as its own type; null or any
			// other exception type lets verification pass, and CryptographicVerification maps the
			// three types to SIGNED_DATA_NOT_FOUND, HASH_FAILURE and SIG_CRYPTO_FAILURE.
			if (cryptoFailure instanceof NoSignedObjectFoundException)
				throw (NoSignedObjectFoundException) cryptoFailure;
			if (cryptoFailure instanceof ObjectIntegrityCheckFailedException)
				throw (ObjectIntegrityCheckFailedException) cryptoFailure;
			if (cryptoFailure instanceof SignatureNotVerifiedException)
				throw (SignatureNotVerifiedException) cryptoFailure;
		}

		public boolean doTimeStampSignatureValidation(TimeStamp timeStamp) { return timeStampSignatureValid; }
		/**
		 * The hash check of a time stamp and the hash algorithm constraint check always pass.
		 */
		public boolean doTimeStampHashValidation(TimeStamp timeStamp) { return true; }
		public boolean doTimeStampCoherenceValidation(TimeStamp timeStamp) { return timeStampCoherent; }
		public boolean doHashingAlgorithmConstraintCheck(String hashingAlgorithmUri) { return true; }
	}
}
