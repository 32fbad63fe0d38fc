/*
 * The X.509 job through ValidationFactory: a certificate with supplied CA certificates and CRLs,
 * validated against a trust-anchor folder or a TSL database, and the sub-statuses of its failures.
 */
package iaik.esi.sva.validation;

import static iaik.esi.sva.Fixtures.days;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import iaik.esi.sva.FileContainer;
import iaik.esi.sva.Fixtures;
import iaik.esi.sva.Fixtures.Party;
import iaik.esi.sva.LibraryConfiguration;
import iaik.esi.sva.PolicyConfiguration;
import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.ValidationException;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Map;

import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Before;
import org.junit.Test;

/**
 * Before each test, a three-level chain of root, CA and end entity is built, and the configuration
 * gets a folder holding the root's certificate plus an empty folder. Each test runs the X.509
 * validation from ValidationFactory on the end entity, supplying the CA certificate and chosen
 * CRLs. Each test varies one input: the end entity's validity or key usage, a revoked CRL entry,
 * CRL age, the anchor or the trust store. It then checks the top report's status or sub-status,
 * and often that of a nested report found by name. Settings reach the factory through set, which
 * hands over the whole shared map after each change.
 */
public class X509ValidationTest {

	private Party root, ca, ee;
	private Map<String, String> conf;

	@Before
	public void setUp() throws Exception {
		chain(Fixtures.root("Root"));
		conf = Fixtures.configure(Fixtures.folder(root.cert), Fixtures.folder());
	}

	/**
	 * The CA is valid 1000 days either side of now with cert-sign and CRL-sign usage, and the end
	 * entity 100 days either side with digital signature only. Tests that reissue ee keep ca, so
	 * the new certificate still chains to it.
	 */
	private void chain(Party r) throws Exception {
		root = r;
		ca = root.issue("CA", days(-1000), days(1000), true, KeyUsage.keyCertSign | KeyUsage.cRLSign);
		ee = ca.issue("EE", days(-100), days(100), false, KeyUsage.digitalSignature);
	}

	private void set(String key, String value) {
		conf.put(key, value);
		ValidationFactory.setConfigurationMap(conf);
	}

	private X509CRL[] goodCrls() throws Exception {
		return new X509CRL[] { ca.crl(days(-1)), root.crl(days(-1)) };
	}

	/**
	 * Only ca.cert is supplied, so the path must end at an anchor from the configuration, and the
	 * CRLs are passed in the order given.
	 */
	private ValidationReport validate(X509CRL... crls) throws Exception {
		ValidationData data = new ValidationData(ee.cert);
		data.setSuppliedCertificates(new X509Certificate[] { ca.cert });
		data.setSuppliedCRLs(crls);
		ValidationReport report = new ValidationReport("Validation");
		ValidationFactory.getValidation(ValidationFactory.Validation.X509).validate(data, report);
		return report;
	}

	private static void assertSub(SubStatus expected, ValidationReport report) {
		assertEquals(report.toString(), expected, report.getSubStatus());
	}

	/** A date in whole seconds, as a CRL stores it. */
	private static Date seconds(double days) {
		// Integer division drops the milliseconds, e.g. 1234567 ms becomes 1234000. The date then
		// compares equal to the revocation date read back from the CRL.
		return new Date(days(days).getTime() / 1000 * 1000);
	}

	@Test
	public void goodChainSucceedsWithCertificateHierarchy() throws Exception {
		ValidationReport report = validate(goodCrls());
		assertEquals(report.toString(), Status.SUCCESS, report.getStatus());
		ValidationReport c = report.getSpecificResult("X509 Certificate Validation");
		// The reports nest one per level from Certificate2 down to Certificate0, each the only
		// child of the one above. The innermost carries the end entity's encoding and has no
		// children.
		for (int i = 2; i >= 0; i--) {
			assertEquals(1, c.getSubValidationReports().size());
			c = c.getSubValidationReports().get(0);
			assertEquals("Certificate" + i, c.getValidationName());
		}
		FileContainer file = (FileContainer) c.getAttachment();
		assertArrayEquals(ee.cert.toByteArray(), file.getContent());
		assertEquals("application/x-x509-user-cert", file.getMimeType());
		assertTrue(c.getSubValidationReports().isEmpty());
	}

	@Test
	public void expiredEndEntityIsOutOfBoundsWithNotAfterAttached() throws Exception {
		ee = ca.issue("EE", days(-100), days(-10), false, KeyUsage.digitalSignature);
		ValidationReport report = validate(goodCrls());
		assertSub(SubStatus.OUT_OF_BOUNDS_NO_POE, report);
		assertEquals(ee.cert.getNotAfter(), report.getAttachment());
		assertSub(SubStatus.OUT_OF_BOUNDS_NO_POE, report.getSpecificResult("Certificate0"));
	}

	@Test
	public void revocationOutcomes() throws Exception {
		Date when = seconds(-2);
		// The end entity, revoked two days ago on the CA's CRL, gives REVOKED_NO_POE with that
		// revocation date as the attachment.
		ValidationReport report = validate(ca.crl(days(-1), ee, when, CRLReason.keyCompromise), root.crl(days(-1)));
		assertSub(SubStatus.REVOKED_NO_POE, report);
		assertEquals(when, report.getAttachment());
		assertSub(SubStatus.REVOKED_NO_POE, report.getSpecificResult("Certificate0"));

		// Revoking the CA on the root's CRL marks only Certificate1, while Certificate0 still
		// reports SUCCESS.
		report = validate(ca.crl(days(-1)), root.crl(days(-1), ca, when, CRLReason.cACompromise));
		assertSub(SubStatus.REVOKED_CA_NO_POE, report);
		assertSub(SubStatus.REVOKED_CA_NO_POE, report.getSpecificResult("Certificate1"));
		assertSub(SubStatus.SUCCESS, report.getSpecificResult("Certificate0"));

		// Without the CA's CRL the end entity has no revocation source, which yields TRY_LATER
		// with INDETERMINATE status.
		report = validate(root.crl(days(-1)));
		assertSub(SubStatus.TRY_LATER, report);
		assertEquals(Status.INDETERMINATE, report.getStatus());
	}

	@Test
	public void noPathToATrustAnchorIsNoCertificateChainFound() throws Exception {
		// an anchor with the root's name but another key
		Fixtures.configure(Fixtures.folder(Fixtures.root("Root").cert), Fixtures.folder());
		// The CA's signature does not verify with this anchor's key, so no path ends at an anchor.
		ValidationReport report = validate(goodCrls());
		assertSub(SubStatus.NO_CERTIFICATE_CHAIN_FOUND, report);
		assertSub(SubStatus.NO_CERTIFICATE_CHAIN_FOUND, report.getSpecificResult("X509 Certificate Validation"));
	}

	@Test
	public void revocationDataOlderThanTheEndEntityGraceIsTryLater() throws Exception {
		set(PolicyConfiguration.END_USER_CERT_GRACE, "24");
		// the CA's old CRL is judged by CA_CERT_GRACE, which is unset
		assertSub(SubStatus.SUCCESS, validate(ca.crl(days(-0.5)), root.crl(days(-5))));
		// A CRL from 2 days (48 hours) ago is past the 24-hour grace, while the 0.5-day (12-hour)
		// one above was within it.
		ValidationReport report = validate(ca.crl(days(-2)), root.crl(days(-5)));
		assertSub(SubStatus.TRY_LATER, report);
		assertTrue(report.getMessage(), report.getMessage().startsWith("Next update: "));
		// a CRL without nextUpdate
		assertSub(SubStatus.TRY_LATER, validate(ca.crl(days(-2), null, null, null, CRLReason.unspecified), root.crl(days(-5))));
	}

	@Test
	public void endEntityWithoutDigitalSignatureNeedsAllowAnyKeyUsage() throws Exception {
		// Only nonRepudiation is set, so the digital signature bit is absent. Validation throws
		// instead of reporting a sub-status until ALLOW_ANY_KEY_USAGE is true.
		ee = ca.issue("EE", days(-100), days(100), false, KeyUsage.nonRepudiation);
		try {
			validate(goodCrls());
			fail("key usage accepted");
		} catch (ValidationException expected) {
		}
		set(PolicyConfiguration.ALLOW_ANY_KEY_USAGE, "true");
		assertSub(SubStatus.SUCCESS, validate(goodCrls()));
	}

	@Test
	public void tslTrustStoreTrustsAccreditedRootsOnly() throws Exception {
		Party other = Fixtures.root("Other");
		// A temporary SQLite file holds the TSL table, with the root stored as accredited and
		// Other as withdrawn, both typed CA/QC.
		String uri = "jdbc:sqlite:" + Files.createTempFile("tsl", ".db");
		try (Connection c = DriverManager.getConnection(uri)) {
			c.createStatement().execute("CREATE TABLE tsl_certificate (certificate BLOB, status TEXT, type TEXT)");
			PreparedStatement ps = c.prepareStatement("INSERT INTO tsl_certificate VALUES (?, ?, 'CA/QC')");
			ps.setBytes(1, root.cert.toByteArray());
			ps.setString(2, "accredited");
			ps.executeUpdate();
			ps.setBytes(1, other.cert.toByteArray());
			ps.setString(2, "withdrawn");
			ps.executeUpdate();
		}
		// Both folders are empty here, so any anchor has to come from the TSL database.
		conf = Fixtures.configure(Fixtures.folder(), Fixtures.folder());
		conf.put(LibraryConfiguration.TSL_DB_URI, uri);
		set(LibraryConfiguration.USE_TSL_TRUSTSTORE, "true");
		assertSub(SubStatus.SUCCESS, validate(goodCrls()));

		// Rebuilding the chain under Other leaves only a withdrawn entry at the top, which gives
		// no chain.
		chain(other);
		assertSub(SubStatus.NO_CERTIFICATE_CHAIN_FOUND, validate(goodCrls()));
	}
}
