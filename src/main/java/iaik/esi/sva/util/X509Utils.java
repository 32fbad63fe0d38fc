/*
 * Provides certificate helpers (issuer/serial comparison, validity at a date, writing DER files,
 * revocation freshness) and sets up the PKI library used by validation. initPkiModule configures
 * logging and the shared PKIFactory singleton once, through configurePkiFactory. createPkiModule
 * then builds per-call PKI modules on top of that factory. Certificate store paths, grace periods
 * and trust store choices all come from the ConfigurationAdapter singleton, so configuration must
 * be loaded before any of these methods run.
 */
package iaik.esi.sva.util;

import iaik.esi.sva.ConfigurationAdapter;
import iaik.esi.sva.LibraryConfiguration;
import iaik.esi.sva.PolicyConfiguration;
import iaik.esi.sva.policies.Policy;
import iaik.esi.sva.validation.ValidationObject;
import iaik.logging.TransactionId;
import iaik.logging.impl.TransactionIdImpl;
import iaik.pki.Configurator;
import iaik.pki.DefaultLoggerConfig;
import iaik.pki.DefaultPKIConfiguration;
import iaik.pki.DefaultPKIProfile;
import iaik.pki.PKIException;
import iaik.pki.PKIFactory;
import iaik.pki.PKIModule;
import iaik.pki.PKIProfile;
import iaik.pki.store.certstore.CertStoreParameters;
import iaik.pki.store.certstore.database.DBStoreFactory;
import iaik.pki.store.certstore.directory.DefaultDirectoryCertStoreParameters;
import iaik.pki.store.revocation.RevocationSource;
import iaik.pki.store.truststore.DefaultTrustStoreProfile;
import iaik.pki.store.truststore.TrustStoreFactory;
import iaik.pki.store.truststore.TrustStoreProfile;
import iaik.pki.store.truststore.database.tsl.TSLDBTrustStoreHandler;
import iaik.pki.store.truststore.database.tsl.TSLTrustStoreProfile;
import iaik.pki.utils.AlternativeDistributionPointBuilder;
import iaik.x509.X509Certificate;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class X509Utils {
	
	/**
	 * Two certificates match when their issuer DN strings are equal and their serial numbers are
	 * numerically equal; subject, key and validity are not compared.
	 */
	public static boolean compareCertIssuerSerial(X509Certificate c1, X509Certificate c2){

		if(c1.getIssuerDN().toString().equals(c2.getIssuerDN().toString()) &&
				(c1.getSerialNumber().compareTo(c2.getSerialNumber()) == 0)) {
			return true;
		} 	
		
		return false;
	}

	/**
	 * Only the two validity exceptions that checkValidity(Date) can throw are caught, so the
	 * result is simply whether d lies within notBefore..notAfter.
	 */
	public static boolean checkX509TimeValidity(X509Certificate c, Date d){

		try{
			c.checkValidity(d);
			return true;
		}catch (CertificateExpiredException e) {			
			return false;
		}catch(CertificateNotYetValidException e2){			
			return false;
		}
	}
	
	/**
	 * The file name is the SHA fingerprint read as a signed BigInteger in decimal, so it may begin
	 * with a minus sign; an existing file with the same fingerprint is overwritten.
	 */
	public static void writeX509CertToDir(X509Certificate cert, String directory) 
			throws FileNotFoundException, IOException{
		try (FileOutputStream fos = new FileOutputStream(directory + "/" + 
				new BigInteger(cert.getFingerprintSHA()).toString() + ".der")) {
			cert.writeTo(fos);
		}
	}
	
	/**
	 * A configured grace of 0 disables the check, so any revocation source counts as fresh;
	 * otherwise the grace is a limit in hours.
	 */
	public static boolean isCaRevSourceFresh(RevocationSource r, Date d){
		int maxage = ConfigurationAdapter.instance().getInt(PolicyConfiguration.CA_CERT_GRACE);
		return maxage == 0 ? true: isRevSourceFresh(r, d, maxage);
	}
	
	public static boolean isUserRevSourceFresh(RevocationSource r, Date d){
		int maxage = ConfigurationAdapter.instance().getInt(PolicyConfiguration.END_USER_CERT_GRACE);
		return maxage == 0 ? true: isRevSourceFresh(r, d, maxage);
	}
	
	/**
	 * The gap is absolute, so revocation info produced after d is judged the same way as info
	 * produced before it. Hours are truncated: info at 08:00 checked against 20:30 gives 12.5h,
	 * then 12; with maxage 12, 12 > 12 is false, so it is fresh.
	 */
	private static boolean isRevSourceFresh(RevocationSource r, Date d, int maxage){
		
		if(TimeUnit.MILLISECONDS.toHours(Math.abs(r.getTime().getTime() - d.getTime())) > maxage)
			return false;
		return true;
	}
	
	/**
	 * Both initialisations are guarded, so repeated calls leave the existing logger and factory
	 * configuration untouched. The returned id is the one used for logging; configurePkiFactory
	 * creates its own.
	 */
	public static TransactionId initPkiModule(String transactionName) throws PKIException{
		TransactionId tid = new TransactionIdImpl(transactionName);
		// init logging
		if(! Configurator.isInitialized()){
			Configurator.initCommon(new DefaultLoggerConfig(), tid);
		}
		if(!PKIFactory.getInstance().isAlreadyConfigured()) {
			configurePkiFactory(transactionName);
		}
		
		return tid;
	}
	
	/**
	 * This method configures the main pki config (PKIConfig).
	 * 
	 * @param transactionName
	 * @throws PKIException
	 */
	public static TransactionId configurePkiFactory(String transactionName) throws PKIException{
		TransactionId tid = new TransactionIdImpl(transactionName);

		// The database store handler must be registered before the factory is configured, because
		// TSL trust stores in createPkiModule resolve through it.
		DBStoreFactory.addDBStoreHandler("sqlite", "iaik.pki.store.truststore.database.tsl.TSLSQLiteDBStoreHandler",
				tid);
		String certroot = ConfigurationAdapter.instance().getLibraryPath(LibraryConfiguration.CERT_ROOT);
		String altdp = ConfigurationAdapter.instance().getLibraryPath(LibraryConfiguration.ALTERNATIVE_DP);
		CertStoreParameters params[] = { 
				new DefaultDirectoryCertStoreParameters("Certstore", certroot + "/" + "certstore", true, false), 
		};
		
		DefaultPKIConfiguration pkiConfig = new DefaultPKIConfiguration(params);
		// Alternative distribution points are optional: without a configured path, the
		// configuration keeps its default DP handling.
		if(altdp != null){
			Map dps = AlternativeDistributionPointBuilder.buildDistributionPointMap(altdp, tid);
			pkiConfig.setAlternativeDPsFromIssuerCertHash(dps);
		}
		pkiConfig.setChainingMode("chain");
		pkiConfig.setKeepRevocationInfo(true);
		PKIFactory.getInstance().configure(pkiConfig, tid);
		return tid;
	}
	
	/**
	 * Creates a PKIModule for the signer certificate and the selected truststore.
	 * pkiProfile is only used when != null
	 * @param o
	 * @param pkiProfile
	 * @throws PKIException
	 */
	public static PKIModule createPkiModule(ValidationObject o, PKIProfile pkiProfile) throws PKIException {
		// A caller-supplied profile bypasses every configuration lookup below, including trust
		// store selection and revocation settings.
		if(pkiProfile != null) {
			// use given PKIProfile
			return PKIFactory.getInstance().getPKIModule(pkiProfile);
		}
		
		// Each module gets a fresh random transaction name, so trust store profiles are never
		// shared between calls.
		String transactionName = UUID.randomUUID().toString();
		
		boolean tstUseSigTruststore = ConfigurationAdapter.instance().getLibraryBoolean(
				LibraryConfiguration.TST_USE_SIG_TRUSTSTORE);
		boolean useTsl = ConfigurationAdapter.instance().getLibraryBoolean(
				LibraryConfiguration.USE_TSL_TRUSTSTORE);
		
		Policy.Type t = o.getPolicy().getType();
		TrustStoreProfile trustProfile = null;
		// Signature policies always use the signature trust store, and time stamp policies use it
		// too when TST_USE_SIG_TRUSTSTORE is set. Within that store, USE_TSL_TRUSTSTORE picks
		// between a TSL database and a plain directory of anchors.
		if(t == Policy.Type.SIG || tstUseSigTruststore){
			if(!useTsl){
				String trustroot = ConfigurationAdapter.instance().getLibraryPath(
						LibraryConfiguration.TRUST_ANCHOR_LOC);
				trustProfile = new DefaultTrustStoreProfile(transactionName,
				    "directory", trustroot);
			}else{
				String dbURI = ConfigurationAdapter.instance().getLibraryString(
						LibraryConfiguration.TSL_DB_URI);
				System.out.println("this is the dbURI: " + dbURI);
				// The TSL handler is added on every call that takes this branch.
				TrustStoreFactory.addTrustStoreHandler(new TSLDBTrustStoreHandler());
				trustProfile = new TSLTrustStoreProfile("accreditedORundersupervision", "CA/QC", dbURI);				
			}
		}else{
			String trustroot = ConfigurationAdapter.instance().getLibraryPath(
					LibraryConfiguration.TST_TRUST_ANCHOR_LOC);
			trustProfile = new DefaultTrustStoreProfile(transactionName,
					"directory", trustroot);
        }
		
		DefaultPKIProfile profile = new DefaultPKIProfile(trustProfile);
		profile.setAutoAddCertificates(0);
		// Fetching missing certificates via Authority Information Access is turned off for archive
		// signatures.
		profile.setUseAuthorityInfoAccess(!o.getPolicy().getX509ValidationContext().isArchiveSignature()); // allow retrieval of missing certificates from the AIA
		// The maximum revocation age comes from the policy configuration, while revocation
		// checking itself is switched by the policy's validation context.
		profile.setMaxRevocationAge(ConfigurationAdapter.instance()
				.getInt(PolicyConfiguration.MAX_REVOCATION_AGE));
		profile.setRevocationChecking(o.getPolicy().getX509ValidationContext().isCheckRevocation());
		return PKIFactory.getInstance().getPKIModule(profile);
	}
}
