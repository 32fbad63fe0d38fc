/*
 * The signature jobs through ValidationFactory: basic, AdES-T and long-term validation of a
 * signature the tests hand in, with certificates and CRLs made by BouncyCastle.
 */
package iaik.esi.sva.validation;

import static iaik.esi.sva.Fixtures.days;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import iaik.ades.TimeStamp;
import iaik.esi.sva.Fixtures;
import iaik.esi.sva.Fixtures.Party;
import iaik.esi.sva.Fixtures.TestSignature;
import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test builds the chain root → CA → signer and a separate TSA root whose folders become the
 * trust anchors. Every validation starts from a fresh report named "Validation".
 */
public class SignatureValidationTest {

	private Party root, ca, signer, tsa;

	@Before
	public void setUp() throws Exception {
		root = Fixtures.root("Root");
		ca = root.issue("CA", days(-1000), days(1000), true, KeyUsage.keyCertSign | KeyUsage.cRLSign);
		signer = ca.issue("Signer", days(-100), days(100), false, KeyUsage.digitalSignature);
		tsa = Fixtures.root("TSA");
		Fixtures.configure(Fixtures.folder(root.cert), Fixtures.folder(tsa.cert));
	}

	/**
	 * This returns a signature by the current signer, with the CA certificate and yesterday's CRLs
	 * from both the CA and the root.
	 */
	private TestSignature signature() throws Exception {
		TestSignature sig = new TestSignature(signer, ca.cert);
		sig.crls.add(ca.crl(days(-1)));
		sig.crls.add(root.crl(days(-1)));
		return sig;
	}

	private ValidationReport validate(ValidationFactory.Validation type, TestSignature sig) throws Exception {
		ValidationReport report = new ValidationReport("Validation");
		ValidationFactory.getValidation(type).validate(new ValidationData(sig), report);
		return report;
	}

	@Test
	public void basicValidationOfAGoodSignatureSucceeds() throws Exception {
		ValidationReport report = validate(ValidationFactory.Validation.BASIC, signature());
		assertEquals(report.toString(), Status.SUCCESS, report.getStatus());
		assertNotNull(report.getSpecificResult("Cryptographic Verification"));
		assertNotNull(report.getSpecificResult("Signature Acceptance Validation"));
	}

	@Test
	public void adesTValidationWithATrustedSignatureTimeStampSucceeds() throws Exception {
		TestSignature sig = signature();
		sig.stamps.signature.add(Fixtures.stamp(tsa, days(-2)));
		ValidationReport report = validate(ValidationFactory.Validation.ADEST, sig);
		assertEquals(report.toString(), Status.SUCCESS, report.getStatus());
		// The single signature time stamp from the trusted TSA is the one trusted stamp in the TST
		// report.
		assertEquals(1, ((TSTValidationReport) report.getSpecificResult("TST Validation")).getTrustedTimeStamps().size());
	}

	@Test
	public void longTermValidationTakesPOEsFromArchiveOrDocumentTimeStamps() throws Exception {
		// The signer expired ten days ago, and both CRLs date from twenty days ago, inside its
		// validity.
		signer = ca.issue("Signer", days(-100), days(-10), false, KeyUsage.digitalSignature);
		for (boolean document : new boolean[] { false, true }) {
			TestSignature sig = new TestSignature(signer, ca.cert);
			sig.crls.add(ca.crl(days(-20)));
			sig.crls.add(root.crl(days(-20)));
			// no OCSP responses, which RevocationData gives as null
			sig.ocsps = null;
			// A stamp at days(-15), inside the signer's validity, gives the POE. The run is done
			// once with a document stamp and once with an archive stamp, and the report names
			// whichever kind was used.
			if (document)
				sig.stamps.document = Set.of(Fixtures.stamp(tsa, days(-15)));
			else
				sig.stamps.archive.add(Fixtures.stamp(tsa, days(-15)));

			ValidationReport report = validate(ValidationFactory.Validation.LONG_TERM, sig);
			assertEquals(report.toString(), Status.SUCCESS, report.getStatus());
			assertNotNull(report.getSpecificResult((document ? "Document" : "Archive") + " Timestamp extraction/validation"));
			assertTrue(report.getMessage(), report.getMessage().startsWith("POE of the signature value exists before control time"));
		}
	}

	@Test
	public void longTermValidationKeepsTheEarliestPOEWhenALaterArchiveTimeStampIsAdded() throws Exception {
		signer = ca.issue("Signer", days(-100), days(-10), false, KeyUsage.digitalSignature);
		// One stamp falls inside the signer's validity (days(-15)) and one after its expiry
		// (days(-5)).
		TimeStamp inValidity = Fixtures.stamp(tsa, days(-15)), afterExpiry = Fixtures.stamp(tsa, days(-5));
		// Both orders must succeed, so the stamp inside validity is used as the POE whichever
		// comes first in the set.
		for (List<TimeStamp> order : List.of(List.of(inValidity, afterExpiry), List.of(afterExpiry, inValidity))) {
			TestSignature sig = new TestSignature(signer, ca.cert);
			sig.crls.add(ca.crl(days(-20)));
			sig.crls.add(root.crl(days(-20)));
			sig.stamps.archive = new LinkedHashSet<TimeStamp>(order);

			ValidationReport report = validate(ValidationFactory.Validation.LONG_TERM, sig);
			assertEquals(report.toString(), Status.SUCCESS, report.getStatus());
		}
	}
}
