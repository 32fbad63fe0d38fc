/*
 * Validation at a chosen time, reading and exporting a report tree from real validations, and the
 * AdES form report over a XAdES form result.
 */
package iaik.esi.sva.validation;

import static iaik.esi.sva.Fixtures.days;
import static org.junit.Assert.*;

import iaik.ades.AdESPropertyResult;
import iaik.ades.AdESReport;
import iaik.ades.xades.XAdESFormResultWrapper;
import iaik.esi.sva.Fixtures;
import iaik.esi.sva.Fixtures.Party;
import iaik.esi.sva.Fixtures.TestSignature;
import iaik.esi.sva.LibraryConfiguration;
import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.CryptoVerification.SignatureNotVerifiedException;
import iaik.esi.sva.util.CurrentTimeStrategy;
import iaik.esi.sva.util.ITimeStrategy;
import iaik.esi.sva.util.ReportUtil;
import iaik.esi.sva.util.SigningTimeStrategy;
import iaik.x509.X509CRL;
import iaik.xml.crypto.xades.form.XAdESFormValidationResult;
import iaik.xml.crypto.xades.form.XAdESPropertyValidationResult;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Every test starts from a fresh signing root and a separate TSA root. Reports are checked through
 * their printed tree, their search and filter methods, or the XML written to the temporary folder.
 */
public class ReportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Party root, tsa;

	@Before
	public void setUp() throws Exception {
		root = Fixtures.root("Root");
		tsa = Fixtures.root("TSA");
		// Reconfiguring before each test means the trust folders always hold the certificates of
		// this test's two roots.
		Fixtures.configure(Fixtures.folder(root.cert), Fixtures.folder(tsa.cert));
	}

	/**
	 * The signer is issued directly by the root with the given validity. Its only revocation data
	 * is one root CRL issued at the given date.
	 */
	private TestSignature sig(Date from, Date to, Date crl) throws Exception {
		TestSignature s = new TestSignature(root.issue("Signer", from, to, false, KeyUsage.digitalSignature));
		s.crls.add(root.crl(crl));
		return s;
	}

	/**
	 * The generic return hands back the same report object the caller passed, keeping its subtype.
	 * This lets the AdES test call AdESReport methods on the result.
	 */
	private <R extends ValidationReport> R run(ValidationFactory.Validation type, TestSignature s, R r) throws Exception {
		ValidationFactory.getValidation(type).validate(new ValidationData(s), r);
		return r;
	}

	/**
	 * The signer is valid for 100 days either side of today, and the CRL is from yesterday. With
	 * fail set, cryptographic verification reports SIG_CRYPTO_FAILURE with the message "bad".
	 */
	private ValidationReport basic(boolean fail) throws Exception {
		TestSignature s = sig(days(-100), days(100), days(-1));
		if (fail)
			s.cryptoFailure = new SignatureNotVerifiedException("bad");
		return run(ValidationFactory.Validation.BASIC, s, new ValidationReport("Validation"));
	}

	/**
	 * This validates a bare certificate, not a signature, against a root CRL from three days ago.
	 * The time strategy decides the moment the certificate is checked at.
	 */
	private ValidationReport x509(Party ee, ITimeStrategy time) throws Exception {
		ValidationData d = new ValidationData(ee.cert);
		d.setSuppliedCRLs(new X509CRL[] { root.crl(days(-3)) });
		ValidationObject v = ValidationFactory.getValidation(ValidationFactory.Validation.X509);
		v.setTimeStrategy(time);
		ValidationReport r = new ValidationReport("X509");
		v.validate(d, r);
		return r;
	}

	private Element xml(ValidationReport r) throws Exception {
		// The "out" folder does not exist yet, so toXMLFile has to create missing parent
		// directories. The parsed root element's tag is the report's main status.
		File f = new File(tmp.getRoot(), "out/report.xml");
		r.toXMLFile(f);
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
	}

	private static Element first(Element e, String name) {
		// item(0) yields null when there is no such element, and the assertNull checks rely on
		// that.
		return (Element) e.getElementsByTagName(name).item(0);
	}

	@Test
	public void certificateExpiredTodayIsValidOnlyAtAnEarlierTime() throws Exception {
		// The certificate expired three hours ago. It is valid two days ago (inside days(-30) to
		// now minus 3h) but not at the current time.
		Date notAfter = new Date(System.currentTimeMillis() - 3 * Fixtures.HOUR);
		Party ee = root.issue("EE", days(-30), notAfter, false, KeyUsage.digitalSignature);
		ValidationReport r = x509(ee, new SigningTimeStrategy(days(-2)));
		assertEquals(r.toString(), SubStatus.SUCCESS, r.getSubStatus());
		assertEquals(Status.SUCCESS, r.getStatus());
		r = x509(ee, new CurrentTimeStrategy());
		assertEquals(r.toString(), SubStatus.OUT_OF_BOUNDS_NO_POE, r.getSubStatus());
		assertEquals(Status.INDETERMINATE, r.getStatus());
		// The attachment carries the notAfter date that put the current time out of bounds.
		assertEquals(ee.cert.getNotAfter(), r.getAttachment());
	}

	@Test
	public void reportTreeIsPrintedSearchedAndFiltered() throws Exception {
		ValidationReport r = basic(true);
		String s = r.toString();
		// Each line reads "name: STATUS/SUBSTATUS, msg: message". A SUCCESS line omits the
		// substatus, and each level of the tree adds two spaces of indent.
		assertTrue(s, s.startsWith("Validation: INVALID/SIG_CRYPTO_FAILURE, msg: bad\n  Identification of the signers certificate: SUCCESS, msg: "));
		// The root's certificate report (Certificate1) is printed as the parent of the signer's
		// (Certificate0).
		assertTrue(s, s.contains("\n      Certificate1: SUCCESS, msg: Subject DN: O=Test, CN=Root\n        Certificate0: SUCCESS, msg: Subject DN: O=Test, CN=Signer\n"));
		assertTrue(s, s.endsWith("\n    Cryptographic verifcation of the signature: INVALID/SIG_CRYPTO_FAILURE, msg: bad\n"));

		// The lookup goes by validation name anywhere in the tree. It finds the third direct
		// child, and it finds no acceptance validation because a cryptographic failure stops the
		// job before that step.
		ValidationReport crypto = r.getSpecificResult("Cryptographic Verification");
		assertSame(r.getSubValidationReports().get(2), crypto);
		assertNull(r.getSpecificResult("Signature Acceptance Validation"));
		List<ValidationReport> certs = r.getResultStartWith("Certificate");
		// Prefix search returns the parent before its child: Certificate1 at index 0, then the
		// leaf Certificate0.
		assertEquals(2, certs.size());
		assertEquals("Certificate0", certs.get(1).getValidationName());
		assertTrue(certs.get(1).getSubValidationReports().isEmpty());
		// Three reports are INVALID: the top report, Cryptographic Verification and the signature
		// check beneath it.
		assertEquals(3, r.getResultByStatus(Status.INVALID).size());
		List<ValidationReport> failed = r.getResultBySubStatus(SubStatus.SIG_CRYPTO_FAILURE);
		// The same parent-before-child order puts the deepest failing check last, at index 2.
		assertEquals("Cryptographic verifcation of the signature", failed.get(2).getValidationName());

		// Filtering keeps only the branch leading to INVALID reports, so just the cryptographic
		// branch remains under the top report.
		ValidationReport f = r.filterByStatus(Status.INVALID);
		assertEquals(1, f.getSubValidationReports().size());
		assertEquals("Validation: INVALID/SIG_CRYPTO_FAILURE, msg: bad\n  Cryptographic Verification: INVALID/SIG_CRYPTO_FAILURE, msg: bad\n"
				+ "    Cryptographic verifcation of the signature: INVALID/SIG_CRYPTO_FAILURE, msg: bad\n", f.toString());
		// Filtering returns null when neither the report nor anything beneath it has the requested
		// status.
		assertNull(crypto.filterByStatus(Status.SUCCESS));
	}

	@Test
	public void failedReportIsWrittenAsXMLWithFailingTrace() throws Exception {
		Element e = xml(basic(true));
		assertEquals("INVALID", e.getTagName());
		assertEquals("SIG_CRYPTO_FAILURE", first(e, "SUBINDICATION").getTextContent());
		// FailingTrace holds only the failing branch, while DetailedReport holds the whole tree.
		Element trace = first(e, "FailingTrace"), detail = first(e, "DetailedReport");
		// Element names are validation names with their spaces removed. The message becomes the
		// text and the substatus goes in the indication attribute.
		Element sigCheck = first(trace, "Cryptographicverifcationofthesignature");
		assertEquals("bad", sigCheck.getTextContent());
		assertEquals("SIG_CRYPTO_FAILURE", sigCheck.getAttribute("indication"));
		// The certificate validation succeeded, so it is absent from the failing trace.
		assertNull(first(trace, "X509CertificateValidation"));
		assertEquals("Subject DN: O=Test, CN=Signer", first(detail, "Certificate0").getTextContent());
	}

	@Test
	public void reportOfASubStatusMappedToInvalidIsWrittenAsXML() throws Exception {
		Map<String, String> m = Fixtures.configure(Fixtures.folder(root.cert), Fixtures.folder(tsa.cert));
		// The mapping makes NO_VALID_TIMESTAMPS_FOUND report INVALID as its main indication,
		// instead of the INDETERMINATE it gets without a mapping. The changed map has to be
		// installed again with setConfigurationMap.
		m.put(LibraryConfiguration.SUB_MAIN_INDICATION_MAPPING, "{NO_VALID_TIMESTAMPS_FOUND,INVALID}");
		ValidationFactory.setConfigurationMap(m);
		TestSignature s = sig(days(-100), days(100), days(-1));
		s.stamps.signature.add(Fixtures.stamp(tsa, days(-2)));
		// Because the only time stamp's signature does not verify, no valid time stamp is found.
		s.timeStampSignatureValid = false;
		Element e = xml(run(ValidationFactory.Validation.ADEST, s, new ValidationReport("Validation")));
		assertEquals("INVALID", e.getTagName());
		assertEquals("NO_VALID_TIMESTAMPS_FOUND", first(e, "SUBINDICATION").getTextContent());
	}

	@Test
	public void longTermReportWithArchiveAndBestTimeNotesIsWrittenAsXML() throws Exception {
		// The signer expired ten days ago, and the CRL is from twenty days ago. An archive time
		// stamp at days(-15) proves existence while the certificate was still valid, so long-term
		// validation succeeds.
		TestSignature s = sig(days(-100), days(-10), days(-20));
		s.stamps.archive.add(Fixtures.stamp(tsa, days(-15)));
		ValidationReport r = run(ValidationFactory.Validation.LONG_TERM, s, new ValidationReport("Validation"));
		assertEquals(r.toString(), Status.SUCCESS, r.getStatus());
		// The note's name contains parentheses, a date with colons, and dots. The document still
		// parses, and the tag keeps the text around the date with the spaces removed, so the name
		// is turned into a legal XML element name.
		r.addReport(new ValidationReport("Not yet valid at best signature time (" + days(-1)
				+ "). Changing from OUT_OF_BOUNDS_NO_POE to NOT_YET_VALID"));
		Element e = xml(r);
		assertEquals("SUCCESS", e.getTagName());
		assertEquals(0, e.getElementsByTagName("FailingTrace").getLength());
		Element detail = first(e, "DetailedReport");
		assertNotNull(first(detail, "ArchiveTimestampextractionvalidation"));
		// addReport appends, so the note is the last child of the top Validation element.
		String note = ((Element) first(detail, "Validation").getLastChild()).getTagName();
		assertTrue(note, note.startsWith("Notyetvalidatbestsignaturetime") && note.endsWith("ChangingfromOUT_OF_BOUNDS_NO_POEtoNOT_YET_VALID"));
	}

	@Test
	public void frozenReportKeepsItsOutcome() {
		ValidationReport r = new ValidationReport("Validation");
		// After setCriticalError the report ignores later changes. The substatus set through
		// ReportUtil and the new message are both dropped, and the report keeps SUCCESS and an
		// empty message.
		r.setCriticalError();
		ReportUtil.setStatus(new ValidationReport[] { r }, SubStatus.SIG_CRYPTO_FAILURE);
		r.setMessage("late");
		assertEquals(Status.SUCCESS, r.getStatus());
		assertEquals(SubStatus.SUCCESS, r.getSubStatus());
		assertEquals("", r.getMessage());
	}

	@Test
	public void adesReportMarksAnInvalidFormAndHandsItsDataThrough() throws Exception {
		XAdESFormValidationResult form = new XAdESFormValidationResult("XL", "INVALID", true);
		form.addFormSubResult("BES", new XAdESFormValidationResult("BES", "VALID", true));
		form.addPropertyResult("SigningTime", new XAdESPropertyValidationResult("VALID", "in range"));
		TestSignature s = sig(days(-100), days(100), days(-1));
		// The form result says XL is INVALID while its BES sub-form is VALID. The signature itself
		// validates fine, so the status stays SUCCESS until finish() is called.
		AdESReport r = run(ValidationFactory.Validation.BASIC, s, new AdESReport("AdES", new XAdESFormResultWrapper(form)));
		assertEquals(r.toString(), Status.SUCCESS, r.getStatus());
		// isValid already looks at the form result, so it is false before finish().
		assertFalse(r.isValid());
		// finish() folds the form result into the report and turns it into INVALID/FORMAT_FAILURE.
		// It has to run after validate.
		r.finish();
		assertEquals(Status.INVALID, r.getStatus());
		assertEquals(SubStatus.FORMAT_FAILURE, r.getSubStatus());
		assertEquals("Form Validation failed", r.getMessage());
		assertEquals("XL", r.getForm());
		assertEquals("BES", r.getFormResultByName("BES").getForm());
		// Asking for a form that was never added gives null.
		assertNull(r.getFormResultByName("C"));
		List<AdESPropertyResult> p = r.getPropertyResultByName("SigningTime");
		// Property results print as "STATUS (message)".
		assertEquals("[VALID (in range)]", p.toString());
		// The AdES report prints the form result first, then the ordinary validation tree under
		// "Sigval report:".
		assertTrue(r.toString(), r.toString().startsWith("Form Result:\n" + form + "\nSigval report:\n"
				+ "AdES: INVALID/FORMAT_FAILURE, msg: Form Validation failed\n  Identification of the signers certificate: "));

		r = run(ValidationFactory.Validation.BASIC, s, new AdESReport("AdES", new XAdESFormResultWrapper(new XAdESFormValidationResult("T", "VALID", true))));
		r.finish();
		assertEquals(Status.SUCCESS, r.getStatus());
		// With a VALID form, finish() leaves SUCCESS. isValid needs both a valid form and SUCCESS,
		// so forcing INDETERMINATE makes it false.
		assertTrue(r.isValid());
		r.setStatus(Status.INDETERMINATE);
		assertFalse(r.isValid());
	}
}
