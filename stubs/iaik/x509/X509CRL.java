/*
 * Stand-in for the original library's X.509 CRL class. Parses DER or PEM through the JDK's
 * CertificateFactory and forwards everything to the JDK CRL. No parsing or signature code of its own.
 */
package iaik.x509;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRLEntry;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import javax.security.auth.x500.X500Principal;

/**
 * Wraps one CRL parsed by the JDK and passes each accessor and verify call on to it. The library
 * class can also build a CRL through its setters and sign it, but this stub has neither, so it can
 * only stand for CRLs read from bytes or a stream.
 */
public class X509CRL extends java.security.cert.X509CRL {
	private final java.security.cert.X509CRL crl;

	public X509CRL(byte[] encoded) throws CRLException {
		this(new ByteArrayInputStream(encoded));
	}

	public X509CRL(InputStream in) throws CRLException {
		try {
			crl = (java.security.cert.X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
		} catch (CertificateException e) {
			throw new CRLException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		try {
			return o instanceof X509CRL && Arrays.equals(getEncoded(), ((X509CRL) o).getEncoded());
		} catch (CRLException e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		try {
			return Arrays.hashCode(getEncoded());
		} catch (CRLException e) {
			return 0;
		}
	}

	@Override public String toString() { return crl.toString(); }
	@Override public boolean isRevoked(Certificate cert) { return crl.isRevoked(cert); }
	@Override public byte[] getEncoded() throws CRLException { return crl.getEncoded(); }
	@Override public void verify(PublicKey key) throws CRLException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { crl.verify(key); }
	@Override public void verify(PublicKey key, String sigProvider) throws CRLException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { crl.verify(key, sigProvider); }
	@Override public void verify(PublicKey key, Provider sigProvider) throws CRLException, NoSuchAlgorithmException, InvalidKeyException, SignatureException { crl.verify(key, sigProvider); }
	@Override public int getVersion() { return crl.getVersion(); }
	@SuppressWarnings("deprecation") @Override public Principal getIssuerDN() { return crl.getIssuerDN(); }
	@Override public X500Principal getIssuerX500Principal() { return crl.getIssuerX500Principal(); }
	@Override public Date getThisUpdate() { return crl.getThisUpdate(); }
	@Override public Date getNextUpdate() { return crl.getNextUpdate(); }
	@Override public X509CRLEntry getRevokedCertificate(BigInteger serial) { return crl.getRevokedCertificate(serial); }
	@Override public X509CRLEntry getRevokedCertificate(java.security.cert.X509Certificate cert) { return crl.getRevokedCertificate(cert); }
	@Override public Set<? extends X509CRLEntry> getRevokedCertificates() { return crl.getRevokedCertificates(); }
	@Override public byte[] getTBSCertList() throws CRLException { return crl.getTBSCertList(); }
	@Override public byte[] getSignature() { return crl.getSignature(); }
	@Override public String getSigAlgName() { return crl.getSigAlgName(); }
	@Override public String getSigAlgOID() { return crl.getSigAlgOID(); }
	@Override public byte[] getSigAlgParams() { return crl.getSigAlgParams(); }
	@Override public boolean hasUnsupportedCriticalExtension() { return crl.hasUnsupportedCriticalExtension(); }
	@Override public Set<String> getCriticalExtensionOIDs() { return crl.getCriticalExtensionOIDs(); }
	@Override public Set<String> getNonCriticalExtensionOIDs() { return crl.getNonCriticalExtensionOIDs(); }
	@Override public byte[] getExtensionValue(String oid) { return crl.getExtensionValue(oid); }
}
