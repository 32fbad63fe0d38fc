/*
 * Stand-in for the original library's X.509 certificate class. Parses DER or PEM through the
 * JDK's CertificateFactory and forwards everything to the JDK certificate; it adds the encoding,
 * SHA-1 fingerprint and writeTo helpers the callers use. No parsing or signature code of its own.
 */
package iaik.x509;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import javax.security.auth.x500.X500Principal;

/**
 * Wraps one certificate parsed by the JDK and passes every accessor, verify and checkValidity call
 * on to it; equals and hashCode compare the DER bytes from toByteArray. The library class can also
 * assemble a new certificate through its setters and sign it, but this stub has no such members,
 * so it can only stand for certificates read from bytes or a stream, and code that creates
 * certificates cannot run against it.
 */
public class X509Certificate extends java.security.cert.X509Certificate {
	private final java.security.cert.X509Certificate cert;

	public X509Certificate(byte[] encoded) throws CertificateException {
		this(new ByteArrayInputStream(encoded));
	}

	public X509Certificate(InputStream in) throws CertificateException {
		cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
	}

	/** @return the DER encoding */
	public byte[] toByteArray() {
		try {
			return cert.getEncoded();
		} catch (CertificateException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the SHA-1 digest of the DER encoding */
	public byte[] getFingerprintSHA() {
		try {
			return MessageDigest.getInstance("SHA-1").digest(toByteArray());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeTo(OutputStream os) throws IOException {
		os.write(toByteArray());
	}

	@Override
	public String toString() {
		return "X509Certificate[subject=" + cert.getSubjectX500Principal() + ", issuer=" + cert.getIssuerX500Principal()
				+ ", serial=" + cert.getSerialNumber() + ", validity=" + cert.getNotBefore() + " - " + cert.getNotAfter()
				+ ", signature=" + cert.getSigAlgName() + "]";
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof X509Certificate && Arrays.equals(toByteArray(), ((X509Certificate) o).toByteArray());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(toByteArray());
	}

	@Override public byte[] getEncoded() throws java.security.cert.CertificateEncodingException { return cert.getEncoded(); }
	@Override public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { cert.verify(key); }
	@Override public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { cert.verify(key, sigProvider); }
	@Override public void verify(PublicKey key, Provider sigProvider) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, SignatureException { cert.verify(key, sigProvider); }
	@Override public PublicKey getPublicKey() { return cert.getPublicKey(); }
	@Override public void checkValidity() throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { cert.checkValidity(); }
	@Override public void checkValidity(Date date) throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { cert.checkValidity(date); }
	@Override public int getVersion() { return cert.getVersion(); }
	@Override public BigInteger getSerialNumber() { return cert.getSerialNumber(); }
	@SuppressWarnings("deprecation") @Override public Principal getIssuerDN() { return cert.getIssuerDN(); }
	@SuppressWarnings("deprecation") @Override public Principal getSubjectDN() { return cert.getSubjectDN(); }
	@Override public X500Principal getIssuerX500Principal() { return cert.getIssuerX500Principal(); }
	@Override public X500Principal getSubjectX500Principal() { return cert.getSubjectX500Principal(); }
	@Override public Date getNotBefore() { return cert.getNotBefore(); }
	@Override public Date getNotAfter() { return cert.getNotAfter(); }
	@Override public byte[] getTBSCertificate() throws java.security.cert.CertificateEncodingException { return cert.getTBSCertificate(); }
	@Override public byte[] getSignature() { return cert.getSignature(); }
	@Override public String getSigAlgName() { return cert.getSigAlgName(); }
	@Override public String getSigAlgOID() { return cert.getSigAlgOID(); }
	@Override public byte[] getSigAlgParams() { return cert.getSigAlgParams(); }
	@Override public boolean[] getIssuerUniqueID() { return cert.getIssuerUniqueID(); }
	@Override public boolean[] getSubjectUniqueID() { return cert.getSubjectUniqueID(); }
	@Override public boolean[] getKeyUsage() { return cert.getKeyUsage(); }
	@Override public List<String> getExtendedKeyUsage() throws CertificateParsingException { return cert.getExtendedKeyUsage(); }
	@Override public Collection<List<?>> getSubjectAlternativeNames() throws CertificateParsingException { return cert.getSubjectAlternativeNames(); }
	@Override public Collection<List<?>> getIssuerAlternativeNames() throws CertificateParsingException { return cert.getIssuerAlternativeNames(); }
	@Override public int getBasicConstraints() { return cert.getBasicConstraints(); }
	@Override public boolean hasUnsupportedCriticalExtension() { return cert.hasUnsupportedCriticalExtension(); }
	@Override public Set<String> getCriticalExtensionOIDs() { return cert.getCriticalExtensionOIDs(); }
	@Override public Set<String> getNonCriticalExtensionOIDs() { return cert.getNonCriticalExtensionOIDs(); }
	@Override public byte[] getExtensionValue(String oid) { return cert.getExtensionValue(oid); }
}
