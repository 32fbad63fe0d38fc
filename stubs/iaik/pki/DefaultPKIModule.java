/*
 * Stand-in for the original library's PKI module: builds and checks one certification path.
 * The path runs from the target through the supplied certificates and the certificate files of
 * the configured directory cert stores to an anchor of the profile's trust store; a certificate
 * issued another when its subject equals the other's issuer and the JDK verifies the other's
 * signature with its key. The first path found is used. Every chain certificate must be valid at
 * the date. With revocation checking, every certificate below the anchor is looked up in the
 * supplied CRLs and OCSP responses signed by its issuer (BouncyCastle reads and verifies OCSP),
 * else in the CRL at the issuer's alternative distribution point (a URL, e.g. file:). Failures are
 * searched from the anchor down; the result still carries the chain and all revocation infos.
 * It does not fetch certificates through Authority Information Access (no CA servers), read CRL
 * distribution points or OCSP URLs from certificates, accept delegated OCSP responders, or check
 * basic, name or policy constraints.
 */
package iaik.pki;

import iaik.logging.TransactionId;
import iaik.pki.pathconstruction.ConstructionResult;
import iaik.pki.pathvalidation.ValidationResult;
import iaik.pki.pathvalidation.ValidationResultInvalid;
import iaik.pki.revocation.RevocationStatus;
import iaik.pki.revocation.RevocationStatusRevoked;
import iaik.pki.revocation.RevocationStatusUnknown;
import iaik.pki.store.certstore.CertStoreParameters;
import iaik.pki.store.certstore.directory.DefaultDirectoryCertStoreParameters;
import iaik.pki.store.revocation.RevocationInfo;
import iaik.pki.store.revocation.RevocationSource;
import iaik.pki.store.truststore.DefaultTrustStoreProfile;
import iaik.pki.store.truststore.TrustStoreFactory;
import iaik.pki.store.truststore.TrustStoreProfile;
import iaik.pki.store.truststore.database.tsl.TSLDBTrustStoreHandler;
import iaik.pki.store.truststore.database.tsl.TSLTrustStoreProfile;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.cert.CRLException;
import java.security.cert.CRLReason;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509CRLEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

class DefaultPKIModule implements PKIModule {
	private final DefaultPKIConfiguration config;
	private final PKIProfile profile;

	DefaultPKIModule(DefaultPKIConfiguration config, PKIProfile profile) {
		this.config = config;
		this.profile = profile;
	}

	@Override
	public PKIResult validateCertificate(Date date, X509Certificate cert, X509Certificate[] suppliedCerts,
			X509CRL[] crls, OCSPResponse[] ocspResponses, boolean archive, boolean[] requiredKeyUsage,
			TransactionId tid) throws PKIException {
		boolean keyUsageValid = hasKeyUsage(cert, requiredKeyUsage);
		Set<X509Certificate> pool = new LinkedHashSet<>();
		if (suppliedCerts != null)
			pool.addAll(Arrays.asList(suppliedCerts));
		for (CertStoreParameters p : config.getCertStoreParameters())
			if (p instanceof DefaultDirectoryCertStoreParameters)
				pool.addAll(readDirectory(((DefaultDirectoryCertStoreParameters) p).getDirectory()));
		List<X509Certificate> chain = new ArrayList<>(List.of(cert));
		if (!buildPath(chain, pool, trustAnchors()))
			return new PKIResult(new ConstructionResult(0), null, keyUsageValid);

		List<RevocationInfo> infos = new ArrayList<>();
		boolean[] badSignature = new boolean[chain.size()];
		if (profile.getRevocationChecking())
			for (int i = 0; i < chain.size() - 1; i++)
				infos.add(revocationInfo(chain.get(i), chain.get(i + 1), date, crls, ocspResponses, archive,
						badSignature, i));
		for (int i = chain.size() - 1; i >= 0; i--) {
			RevocationStatus status = i < infos.size() ? infos.get(i).getRevocationStatus() : null;
			String reason = null;
			try {
				chain.get(i).checkValidity(date);
			} catch (CertificateExpiredException e) {
				reason = "CERTIFICATE EXPIRED";
			} catch (CertificateNotYetValidException e) {
				reason = "CERTIFICATE NOT YET VALID";
			}
			if (reason == null && badSignature[i])
				reason = "SIGNATURE";
			if (reason == null && (status instanceof RevocationStatusRevoked || status instanceof RevocationStatusUnknown))
				reason = "REVOCATION";
			if (reason != null)
				return new PKIResult(new ConstructionResult(1),
						new ValidationResultInvalid(chain, infos, reason, status, i + 1), keyUsageValid);
		}
		return new PKIResult(new ConstructionResult(1), new ValidationResult(chain, infos), keyUsageValid);
	}

	private static boolean hasKeyUsage(X509Certificate cert, boolean[] required) {
		boolean[] usage = cert.getKeyUsage();
		if (required == null || usage == null)
			return true;
		for (int i = 0; i < required.length; i++)
			if (required[i] && (i >= usage.length || !usage[i]))
				return false;
		return true;
	}

	private List<X509Certificate> trustAnchors() throws PKIException {
		TrustStoreProfile trustStore = profile.getTrustStoreProfile();
		if (trustStore instanceof TSLTrustStoreProfile) {
			TSLDBTrustStoreHandler handler = TrustStoreFactory.getTrustStoreHandler();
			if (handler == null)
				throw new PKIException("No TSL trust store handler registered");
			return handler.getTrustAnchors((TSLTrustStoreProfile) trustStore);
		}
		DefaultTrustStoreProfile directory = (DefaultTrustStoreProfile) trustStore;
		if (!"directory".equals(directory.getType()))
			throw new PKIException("Unsupported trust store type: " + directory.getType());
		return readDirectory(directory.getLocation());
	}

	/** Files that do not parse as certificates are skipped; a missing folder gives none. */
	private static List<X509Certificate> readDirectory(String dir) {
		List<X509Certificate> certs = new ArrayList<>();
		File[] files = new File(dir).listFiles(File::isFile);
		if (files == null)
			return certs;
		Arrays.sort(files);
		for (File f : files) {
			try {
				certs.add(new X509Certificate(Files.readAllBytes(f.toPath())));
			} catch (IOException | CertificateException e) {
				// not a certificate file
			}
		}
		return certs;
	}

	/** Extends chain from its last certificate up to an anchor, depth first; false when none is reached. */
	private static boolean buildPath(List<X509Certificate> chain, Set<X509Certificate> pool,
			List<X509Certificate> anchors) {
		X509Certificate last = chain.get(chain.size() - 1);
		if (anchors.contains(last))
			return true;
		for (X509Certificate anchor : anchors) {
			if (issued(anchor, last)) {
				chain.add(anchor);
				return true;
			}
		}
		for (X509Certificate c : pool) {
			if (!chain.contains(c) && issued(c, last)) {
				chain.add(c);
				if (buildPath(chain, pool, anchors))
					return true;
				chain.remove(chain.size() - 1);
			}
		}
		return false;
	}

	private static boolean issued(X509Certificate issuer, X509Certificate cert) {
		if (!issuer.getSubjectX500Principal().equals(cert.getIssuerX500Principal()))
			return false;
		try {
			cert.verify(issuer.getPublicKey());
			return true;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	/**
	 * Status from the usable sources: revoked if any says so, else what the newest says;
	 * "ServiceUnavailable" without any. Sets badSignature[index] when a source for cert fails its
	 * signature check.
	 */
	private RevocationInfo revocationInfo(X509Certificate cert, X509Certificate issuer, Date date, X509CRL[] crls,
			OCSPResponse[] ocspResponses, boolean archive, boolean[] badSignature, int index) {
		Map<RevocationSource, RevocationStatus> found = new LinkedHashMap<>();
		if (crls != null)
			for (X509CRL crl : crls)
				if (crl.getIssuerX500Principal().equals(cert.getIssuerX500Principal())
						&& !addCrl(found, crl, cert, issuer, date, archive))
					badSignature[index] = true;
		if (ocspResponses != null)
			for (OCSPResponse response : ocspResponses)
				if (!addOcsp(found, response, cert, issuer, date, archive))
					badSignature[index] = true;
		Map<String, String> dps = config.getAlternativeDPsFromIssuerCertHash();
		String url = dps == null ? null : dps.get(HexFormat.of().formatHex(issuer.getFingerprintSHA()));
		if (found.isEmpty() && url != null) {
			try (InputStream in = new URL(url).openStream()) {
				if (!addCrl(found, new X509CRL(in), cert, issuer, date, archive))
					badSignature[index] = true;
			} catch (IOException | CRLException e) {
				// not readable: no information
			}
		}

		RevocationStatus status = new RevocationStatusUnknown("ServiceUnavailable");
		Date newest = null;
		for (Map.Entry<RevocationSource, RevocationStatus> e : found.entrySet()) {
			if (status instanceof RevocationStatusRevoked)
				break;
			if (e.getValue() instanceof RevocationStatusRevoked || newest == null || e.getKey().getTime().after(newest)) {
				status = e.getValue();
				newest = e.getKey().getTime();
			}
		}
		return new RevocationInfo(cert, new ArrayList<>(found.keySet()), status);
	}

	/** @return false when the CRL's signature does not verify with the issuer's key */
	private boolean addCrl(Map<RevocationSource, RevocationStatus> found, X509CRL crl, X509Certificate cert,
			X509Certificate issuer, Date date, boolean archive) {
		try {
			crl.verify(issuer.getPublicKey());
		} catch (GeneralSecurityException e) {
			return false;
		}
		if (counts(crl.getThisUpdate(), date, archive)) {
			X509CRLEntry entry = crl.getRevokedCertificate(cert);
			found.put(new RevocationSource(crl.getThisUpdate(), crl.getNextUpdate(), crl, null), entry == null
					? new RevocationStatus()
					: status(entry.getRevocationDate(), entry.getRevocationReason() == CRLReason.CERTIFICATE_HOLD, date));
		}
		return true;
	}

	/** @return false when the response has an answer for cert but its signature does not verify with the issuer's key */
	private boolean addOcsp(Map<RevocationSource, RevocationStatus> found, OCSPResponse response,
			X509Certificate cert, X509Certificate issuer, Date date, boolean archive) {
		BasicOCSPResp basic;
		List<SingleResp> answers = new ArrayList<>();
		try {
			OCSPResp resp = new OCSPResp(response.getEncoded());
			if (resp.getStatus() != OCSPResp.SUCCESSFUL || !(resp.getResponseObject() instanceof BasicOCSPResp))
				return true;
			basic = (BasicOCSPResp) resp.getResponseObject();
			X509CertificateHolder issuerHolder = new JcaX509CertificateHolder(issuer);
			DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
			for (SingleResp single : basic.getResponses())
				if (single.getCertID().getSerialNumber().equals(cert.getSerialNumber())
						&& single.getCertID().matchesIssuer(issuerHolder, digests))
					answers.add(single);
		} catch (IOException | OCSPException | OperatorCreationException | CertificateEncodingException e) {
			return true;
		}
		if (answers.isEmpty())
			return true;
		try {
			if (!basic.isSignatureValid(new JcaContentVerifierProviderBuilder().build(issuer.getPublicKey())))
				return false;
		} catch (OCSPException | OperatorCreationException e) {
			return false;
		}
		for (SingleResp single : answers) {
			if (!counts(single.getThisUpdate(), date, archive))
				continue;
			RevocationSource source = new RevocationSource(single.getThisUpdate(), single.getNextUpdate(), null, response);
			CertificateStatus s = single.getCertStatus();
			if (s == CertificateStatus.GOOD) {
				found.put(source, new RevocationStatus());
			} else if (s instanceof RevokedStatus) {
				RevokedStatus revoked = (RevokedStatus) s;
				boolean hold = revoked.hasRevocationReason()
						&& revoked.getRevocationReason() == org.bouncycastle.asn1.x509.CRLReason.certificateHold;
				found.put(source, status(revoked.getRevocationTime(), hold, date));
			}
			// an "unknown" answer gives no information
		}
		return true;
	}

	/** Information older than the maximum revocation age, or issued after date without archive, does not count. */
	private boolean counts(Date issued, Date date, boolean archive) {
		int maxAge = profile.getMaxRevocationAge();
		if (maxAge > 0 && issued.getTime() < date.getTime() - maxAge * 3600000L)
			return false;
		return archive || !issued.after(date);
	}

	private static RevocationStatus status(Date revoked, boolean hold, Date date) {
		if (revoked.after(date))
			return new RevocationStatus();
		return hold ? new RevocationStatusUnknown("CertificateOnHold") : new RevocationStatusRevoked(revoked);
	}
}
