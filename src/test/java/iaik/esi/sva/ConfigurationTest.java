/*
 * Configuration through ValidationFactory: settings from a file, a stream and a map, a missing
 * configuration, the sub-status to main-status mapping and malformed key-length constraints.
 */
package iaik.esi.sva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import iaik.esi.sva.Fixtures.Party;
import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.util.ConfigurationUtil;
import iaik.esi.sva.util.KeyLengthMetadata;
import iaik.esi.sva.util.ReportUtil;
import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationFactory;
import iaik.esi.sva.validation.ValidationFactory.Validation;
import iaik.esi.sva.validation.ValidationReport;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class ConfigurationTest {

	/**
	 * A plain numeric setting that each source of settings below gives a different value (5, 7,
	 * 9), so the value read back shows which source is in effect.
	 */
	private static final String GRACE = PolicyConfiguration.END_USER_CERT_GRACE;

	/**
	 * ValidationFactory keeps one shared configuration, so after each test the default file is
	 * loaded again; later tests then see neither a temporary path, a missing path nor a map set
	 * here.
	 */
	@After
	public void restore() {
		ValidationFactory.setConfigFilePath("config/sva.properties");
	}

	/**
	 * Runs the factory's validation of the given type on a ValidationData for one certificate and
	 * returns the fresh top-level report, whose status the tests check.
	 */
	private static ValidationReport validate(Validation type, X509Certificate cert) throws Exception {
		ValidationReport report = new ValidationReport("Validation");
		ValidationFactory.getValidation(type).validate(new ValidationData(cert), report);
		return report;
	}

	@Test
	public void configurationFromFileStreamAndMapTakesEffect() throws Exception {
		Party root = Fixtures.root("Root");
		Path dir = Files.createTempDirectory("sva");
		// The trust anchor goes into an "anchors" subfolder that the file names relatively;
		// ConfigurationAdapter resolves it against the file's folder, while cert.root is written
		// absolute because the shipped folder lies outside the temporary one.
		Files.write(Files.createDirectory(dir.resolve("anchors")).resolve("root.der"), root.cert.toByteArray());
		Path file = dir.resolve("sva.properties");
		Files.writeString(file, "trustanchor.location=anchors\ncert.root="
				+ Path.of("config/certroot").toAbsolutePath() + "\n" + GRACE + "=5\n");
		ValidationFactory.setConfigFilePath(file.toString());
		assertEquals("5", ValidationFactory.getConfigurationMap().get(GRACE));
		// A self-signed root that is itself the only trust anchor is expected to validate to
		// SUCCESS; the report text serves as the failure message.
		ValidationReport report = validate(Validation.X509, root.cert);
		assertEquals(report.toString(), SubStatus.SUCCESS, report.getSubStatus());

		// Settings from a stream replace the whole map, so only the one key remains and the file's
		// trust-anchor and cert.root keys are gone.
		ValidationFactory.setConfigFile(new ByteArrayInputStream((GRACE + "=7\n").getBytes()));
		assertEquals(Map.of(GRACE, "7"), ValidationFactory.getConfigurationMap());
		ValidationFactory.setConfigFilePath(file.toString());
		// A map set directly has no configuration folder, because setConfigurationMap clears it,
		// so the relative "anchors" comes back unresolved.
		ValidationFactory.setConfigurationMap(new HashMap<>(Map.of(GRACE, "9", LibraryConfiguration.TRUST_ANCHOR_LOC, "anchors")));
		assertEquals("9", ValidationFactory.getConfigurationMap().get(GRACE));
		assertEquals("anchors", ConfigurationAdapter.instance().getLibraryPath(LibraryConfiguration.TRUST_ANCHOR_LOC));
	}

	@Test
	public void missingConfigurationFileMakesValidationReportInvalidConfiguration() throws Exception {
		// An unreadable file leaves the map null; both validation types must then report
		// INDETERMINATE with INVALID_SVA_CONFIGURATION, on the top report and on its
		// "Configuration" child.
		ValidationFactory.setConfigFilePath("no/such/sva.properties");
		for (Validation type : new Validation[] { Validation.BASIC, Validation.X509 }) {
			ValidationReport report = validate(type, Fixtures.root("Root").cert);
			assertEquals(Status.INDETERMINATE, report.getStatus());
			assertEquals(SubStatus.INVALID_SVA_CONFIGURATION, report.getSubStatus());
			assertEquals(SubStatus.INVALID_SVA_CONFIGURATION, report.getSpecificResult("Configuration").getSubStatus());
		}
	}

	/**
	 * Sets only the sub-status through ReportUtil and returns the main status it set alongside.
	 */
	private static Status mainStatus(SubStatus s) {
		ValidationReport r = new ValidationReport("R");
		ReportUtil.setStatus(new ValidationReport[] { r }, s);
		assertEquals(s, r.getSubStatus());
		return r.getStatus();
	}

	@Test
	public void subMainIndicationMappingOverridesTheDefault() {
		// An empty map gives the defaults of LibraryConfiguration.getMainIndication.
		Map<String, String> m = new HashMap<>();
		ValidationFactory.setConfigurationMap(m);
		assertEquals(Status.INVALID, mainStatus(SubStatus.REVOKED));
		assertEquals(Status.INDETERMINATE, mainStatus(SubStatus.TRY_LATER));
		assertEquals(Status.SUCCESS, mainStatus(SubStatus.SUCCESS));

		// One valid override, one with an unknown status name and one without a status: only
		// TRY_LATER changes, while REVOKED, EXPIRED and REVOKED_NO_POE keep their defaults.
		m.put(LibraryConfiguration.SUB_MAIN_INDICATION_MAPPING, "{TRY_LATER,INVALID};{REVOKED,BOGUS};{EXPIRED}");
		ValidationFactory.setConfigurationMap(m);
		assertEquals(Status.INVALID, mainStatus(SubStatus.TRY_LATER));
		assertEquals(Status.INVALID, mainStatus(SubStatus.REVOKED));
		assertEquals(Status.INVALID, mainStatus(SubStatus.EXPIRED));
		assertEquals(Status.INDETERMINATE, mainStatus(SubStatus.REVOKED_NO_POE));
	}

	@Test
	public void malformedKeyLengthEntryIsSkipped() throws Exception {
		// The second rsa entry has a non-numeric length and the dsa entry lacks a date; both are
		// dropped, and the first rsa entry's 2048 survives.
		String klc = "{rsa,2048,2016-01-01};{rsa,abc,2016-01-01};{ecc,256,2017-06-01 12:00};{dsa,1024}";
		Map<String, KeyLengthMetadata> parsed = ConfigurationUtil.parseMinKeyLength(klc);
		assertEquals(Set.of("rsa", "ecc"), parsed.keySet());
		assertEquals(2048, parsed.get("rsa").getMinKeylength());
		assertEquals(256, parsed.get("ecc").getMinKeylength());
		// A date with a time part keeps its hour and minute, parsed in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2017-06-01 12:00"), parsed.get("ecc").getInceptionDate());

		Map<String, String> m = new HashMap<>();
		m.put(PolicyConfiguration.KEY_LENGTH_CONSTRAINTS, klc);
		// Building a validation whose only CA constraint entry is malformed must still return an
		// object.
		m.put(PolicyConfiguration.CA_KEY_LENGTH_CONSTRAINTS, "{rsa,abc,2016-01-01}");
		ValidationFactory.setConfigurationMap(m);
		assertNotNull(ValidationFactory.getValidation(Validation.BASIC));
	}
}
