/*
 * The branches the signature jobs rest on: cryptographic verification failures, acceptance
 * constraints, the time-stamp upgrades of basic X.509 validation, the AdES-T time-stamp checks and
 * control-time sliding in long-term validation.
 */
package iaik.esi.sva.validation;

import static iaik.esi.sva.Fixtures.days;
import static iaik.esi.sva.SVAConstants.Status.INDETERMINATE;
import static iaik.esi.sva.SVAConstants.Status.INVALID;
import static iaik.esi.sva.SVAConstants.Status.SUCCESS;
import static iaik.esi.sva.validation.ValidationFactory.Validation.ADEST;
import static iaik.esi.sva.validation.ValidationFactory.Validation.BASIC;
import static iaik.esi.sva.validation.ValidationFactory.Validation.LONG_TERM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import iaik.esi.sva.Fixtures;
import iaik.esi.sva.Fixtures.Party;
import iaik.esi.sva.Fixtures.TestSignature;
import iaik.esi.sva.LibraryConfiguration;
import iaik.esi.sva.PolicyConfiguration;
import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.exception.CryptoVerification.NoSignedObjectFoundException;
import iaik.esi.sva.exception.CryptoVerification.ObjectIntegrityCheckFailedException;
import iaik.esi.sva.exception.CryptoVerification.SignatureNotVerifiedException;
import iaik.esi.sva.util.Constants;
import iaik.esi.sva.validation.constraints.signature.SigningTimePresentConstraint;
import iaik.pki.DefaultPKIProfile;
import iaik.pki.store.truststore.DefaultTrustStoreProfile;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;

import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test builds the chain root → CA → signer and a separate TSA root. The configuration map is
 * kept so set() can change one key and install the whole map again.
 */
public class SignatureBranchesTest {

	private Party root, ca, signer, tsa;
	private Map<String, String> config;

	@Before
	public void setUp() throws Exception {
		root = Fixtures.root("Root");
		ca = root.issue("CA", days(-1000), days(1000), true, KeyUsage.keyCertSign | KeyUsage.cRLSign);
		signer = ca.issue("Signer", days(-100), days(100), false, KeyUsage.digitalSignature);
		tsa = Fixtures.root("TSA");
		config = Fixtures.configure(Fixtures.folder(root.cert), Fixtures.folder(tsa.cert));
	}

	/**
	 * The map keeps every earlier put from the same test. Re-installing it after each put makes
	 * later getValidation calls see all changes together.
	 */
	private void set(String key, String value) {
		config.put(key, value);
		ValidationFactory.setConfigurationMap(config);
	}

	/** A signature whose CA CRL of yesterday lists <code>revoked</code> (may be null) as revoked at <code>when</code>. */
	private TestSignature signature(Party revoked, Date when) throws Exception {
		// The CA certificate is supplied so the chain can be built. The CA's CRL revokes the given
		// party with reason keyCompromise, and the root's CRL covers the CA.
		TestSignature sig = new TestSignature(signer, ca.cert);
		sig.crls.add(ca.crl(days(-1), revoked, when, CRLReason.keyCompromise));
		sig.crls.add(root.crl(days(-1)));
		return sig;
	}

	/**
	 * This returns an unrevoked signature with a single signature time stamp from the TSA at the
	 * given time.
	 */
	private TestSignature stamped(Date stamp) throws Exception {
		TestSignature sig = signature(null, null);
		sig.stamps.signature.add(Fixtures.stamp(tsa, stamp));
		return sig;
	}

	private static Date seconds(Date d) {
		// X.509 times hold whole seconds, so cutting the milliseconds lets a date compare equal to
		// the one read back from a CRL or time stamp. For example, 12:00:00.750 becomes
		// 12:00:00.000.
		return new Date(d.getTime() / 1000 * 1000);
	}

	private static ValidationReport validate(ValidationObject v, TestSignature sig) throws Exception {
		ValidationReport report = new ValidationReport("Validation");
		v.validate(new ValidationData(sig), report);
		return report;
	}

	private static ValidationReport validate(ValidationFactory.Validation type, TestSignature sig) throws Exception {
		return validate(ValidationFactory.getValidation(type), sig);
	}

	private static void assertStatus(ValidationReport r, Status status, SubStatus subStatus) {
		// The failure message carries the whole report tree.
		assertEquals(r.toString(), status, r.getStatus());
		assertEquals(r.toString(), subStatus, r.getSubStatus());
	}

	@Test
	public void cryptographicVerificationFailuresMarkTheCheckThatFailed() throws Exception {
		Exception[] failures = { new NoSignedObjectFoundException(), new ObjectIntegrityCheckFailedException(),
				new SignatureNotVerifiedException() };
		// The three arrays run in parallel: failure i should produce status i and substatus i.
		Status[] statuses = { INDETERMINATE, INVALID, INVALID };
		SubStatus[] subs = { SubStatus.SIGNED_DATA_NOT_FOUND, SubStatus.HASH_FAILURE, SubStatus.SIG_CRYPTO_FAILURE };
		for (int i = 0; i < failures.length; i++) {
			TestSignature sig = signature(null, null);
			sig.cryptoFailure = failures[i];
			ValidationReport report = validate(BASIC, sig);
			assertStatus(report, statuses[i], subs[i]);
			ValidationReport hash = report.getSpecificResult(Constants.HASH_CHECK);
			// The first two failures are reported by the hash check. Only an unverified signature
			// value is reported by the signature check.
			ValidationReport check = i < 2 ? hash : report.getSpecificResult(Constants.SIG_CHECK);
			assertStatus(check, statuses[i], subs[i]);
			assertEquals(failures[i].getMessage(), check.getMessage());
			// After a hash-check failure the signature check never runs. When the signature check
			// fails, the hash check before it passed.
			if (i < 2)
				assertNull(report.getSpecificResult(Constants.SIG_CHECK));
			else
				assertStatus(hash, SUCCESS, SubStatus.SUCCESS);
			// Acceptance validation is not reached after any of the three failures.
			assertNull(report.getSpecificResult(Constants.NAME_SIG_ACCEPTANCE_VAL));
		}
	}

	@Test
	public void forbiddenHashIsInvalidOnlyWhenASignedTimeStampShowsItWasForbiddenAtSigning() throws Exception {
		set(PolicyConfiguration.FORBIDDEN_HASH_ALGS, "{sha256,2000-01-01}");
		TestSignature sig = signature(null, null);
		assertStatus(validate(BASIC, sig), INDETERMINATE, SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE);

		sig.stamps.signature.add(Fixtures.stamp(tsa, days(-2)));
		ValidationReport report = validate(BASIC, sig);
		// A stamp at days(-2) proves the signature existed only after the prohibition began, so
		// the result becomes INVALID.
		assertStatus(report, INVALID, SubStatus.CRYPTO_CONSTRAINTS_FAILURE);
		assertStatus(report.getSpecificResult(Constants.CONSTRAINS_HASING), INVALID, SubStatus.CRYPTO_CONSTRAINTS_FAILURE);
	}

	@Test
	public void tooShortSignerKeyIsIndeterminateForWantOfPOE() throws Exception {
		set(PolicyConfiguration.KEY_LENGTH_CONSTRAINTS, "{rsa,2048,2000-01-01}");
		ValidationReport report = validate(BASIC, signature(null, null));
		assertStatus(report, INDETERMINATE, SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE);
		assertTrue(report.getMessage(), report.getMessage().startsWith("RSA keylength (1024 bit) too small"));
	}

	@Test
	public void registeredSigningTimeConstraintNeedsASigningTime() throws Exception {
		ValidationObject basic = ValidationFactory.getValidation(BASIC);
		// The constraint is registered on this validation object's policy, so only validations run
		// through basic use it.
		basic.getPolicy().registerSignatureConstraint(new SigningTimePresentConstraint(basic));
		TestSignature sig = signature(null, null);
		ValidationReport report = validate(basic, sig);
		assertStatus(report, INVALID, SubStatus.SIG_CONSTRAINTS_FAILURE);
		assertStatus(report.getSpecificResult(Constants.CONSTRAINS_SIGNING_TIME_PRECHECK), INVALID,
				SubStatus.SIG_CONSTRAINTS_FAILURE);

		// A signing time of yesterday satisfies the constraint and the whole validation succeeds.
		sig.signingTime = days(-1);
		assertStatus(validate(basic, sig), SUCCESS, SubStatus.SUCCESS);
	}

	@Test
	public void trustedSignatureTimeStampAfterRevocationOrExpiryMakesBasicValidationInvalid() throws Exception {
		// The signer is revoked at days(-5), and the stamp at days(-2) proves the signature only
		// after that. The result is therefore INVALID/REVOKED rather than indeterminate.
		TestSignature sig = signature(signer, days(-5));
		sig.stamps.signature.add(Fixtures.stamp(tsa, days(-2)));
		assertStatus(validate(BASIC, sig), INVALID, SubStatus.REVOKED);

		// The signer is reassigned before stamped() runs, so the new signature uses this
		// certificate, which expired at days(-10). A stamp at days(-5) shows the signature was
		// made after expiry.
		signer = ca.issue("Signer", days(-100), days(-10), false, KeyUsage.digitalSignature);
		sig = stamped(days(-5));
		assertStatus(validate(BASIC, sig), INVALID, SubStatus.EXPIRED);
	}

	@Test
	public void adesTRollsBackRevocationAfterTheBestSignatureTime() throws Exception {
		// The stamp at days(-10) predates the revocation at days(-5). Basic validation stays
		// INDETERMINATE/REVOKED_NO_POE, and AdES-T turns the result into SUCCESS using the earlier
		// best signature time.
		TestSignature sig = signature(signer, days(-5));
		sig.stamps.signature.add(Fixtures.stamp(tsa, days(-10)));
		ValidationReport report = validate(ADEST, sig);
		assertStatus(report, SUCCESS, SubStatus.SUCCESS);
		assertEquals("Best signature time before revocation time", report.getMessage());
		assertStatus(report.getSpecificResult(Constants.BASIC_VALIDATION), INDETERMINATE, SubStatus.REVOKED_NO_POE);
		assertTrue(report.getSpecificResult(Constants.BEST_SIGNATURE_TIME).getMessage().startsWith("Rolling back"));
	}

	@Test
	public void adesTRejectsIncoherentAndUnverifiedTimeStamps() throws Exception {
		TestSignature sig = stamped(days(-2));
		sig.timeStampCoherent = false;
		// When the time stamps are not coherent, the result is INVALID/TIMESTAMP_ORDER_FAILURE.
		assertStatus(validate(ADEST, sig), INVALID, SubStatus.TIMESTAMP_ORDER_FAILURE);

		sig = stamped(days(-2));
		sig.timeStampSignatureValid = false;
		ValidationReport report = validate(ADEST, sig);
		assertStatus(report, INDETERMINATE, SubStatus.NO_VALID_TIMESTAMPS_FOUND);
		// The only stamp's report is named with the prefix plus 1, so stamps are numbered from 1.
		// Its own result is INVALID, while the signature is only INDETERMINATE because no valid
		// stamp remains.
		assertStatus(report.getSpecificResult(Constants.STARTS_TIME_STAMP + 1), INVALID, SubStatus.SIG_CRYPTO_FAILURE);
	}

	@Test
	public void adesTChecksTheTimeStampDelay() throws Exception {
		set(PolicyConfiguration.TIME_STAMP_DELAY, "24");
		Date stamp = days(-2);
		TestSignature sig = stamped(stamp);
		assertStatus(validate(ADEST, sig), INVALID, SubStatus.FORMAT_FAILURE);

		// A signing time 192 hours (8 days) before the stamp exceeds the 24-hour limit.
		sig.signingTime = new Date(stamp.getTime() - 192 * Fixtures.HOUR);
		ValidationReport report = validate(ADEST, sig);
		assertStatus(report, INVALID, SubStatus.SIG_CONSTRAINTS_FAILURE);
		assertEquals("Time stamp delay 192h", report.getMessage());

		sig.signingTime = new Date(stamp.getTime() - 24 * Fixtures.HOUR);
		// A delay of exactly 24 hours passes, so the limit is inclusive.
		assertStatus(validate(ADEST, sig), SUCCESS, SubStatus.SUCCESS);
	}

	/** Time-stamp keys need 2048 bits; the fixtures' TSA has 1024, the returned one 2048. */
	private Party strongTsa() throws Exception {
		set(PolicyConfiguration.TST_KEY_LENGTH_CONSTRAINTS, "{rsa,2048,2000-01-01}");
		// The strong TSA's root is added to the time-stamp trust anchors alongside the weak one,
		// so both TSAs' stamps are trusted.
		Party strong = Fixtures.root("Strong TSA", 2048);
		set(LibraryConfiguration.TST_TRUST_ANCHOR_LOC, Fixtures.folder(tsa.cert, strong.cert).toString());
		return strong;
	}

	@Test
	public void adesTKeepsTheTimeStampsWhoseKeyIsLongEnough() throws Exception {
		Party strong = strongTsa();
		TestSignature sig = stamped(days(-2));
		// A lone stamp with a 1024-bit key fails the time-stamp key constraint, leaving no proof
		// of existence.
		assertStatus(validate(ADEST, sig), INDETERMINATE, SubStatus.CRYPTO_CONSTRAINTS_FAILURE_NO_POE);

		// The LinkedHashSet keeps insertion order, and both orders succeed. The weak stamp is
		// dropped whether it comes first or last.
		for (boolean weakLast : new boolean[] { false, true }) {
			sig = signature(null, null);
			sig.stamps.signature = new LinkedHashSet<>(Arrays.asList(Fixtures.stamp(weakLast ? strong : tsa, days(-2)),
					Fixtures.stamp(weakLast ? tsa : strong, days(-1))));
			assertStatus(validate(ADEST, sig), SUCCESS, SubStatus.SUCCESS);
		}
	}

	/**
	 * A signature by a signer revoked at <code>revoked</code>, whose CA's CRL (an hour before
	 * <code>t</code>) is the freshest one not after the control time only if an archive time-stamp
	 * at <code>t</code> proves it: the root's CRL of <code>t</code> is older than the CA grace, so
	 * sliding first moves the control time to <code>t</code>.
	 */
	private TestSignature slidingSignature(Date t, Date revoked, boolean archive) throws Exception {
		set(PolicyConfiguration.CA_CERT_GRACE, "12");
		TestSignature sig = new TestSignature(signer, ca.cert);
		sig.crls.add(ca.crl(new Date(t.getTime() - Fixtures.HOUR), signer, revoked, CRLReason.keyCompromise));
		sig.crls.add(root.crl(t));
		if (archive)
			sig.stamps.archive.add(Fixtures.stamp(tsa, t));
		return sig;
	}

	@Test
	public void longTermSlidesControlTimeToRevocationWithAnArchivePOE() throws Exception {
		// The control time is yesterday and the revocation five days ago, both cut to whole
		// seconds to match the times read back.
		Date t = seconds(days(-1)), revoked = seconds(days(-5));
		ValidationReport report = validate(LONG_TERM, slidingSignature(t, revoked, true));
		ValidationReport past = report.getSpecificResult(Constants.NAME_PAST_X509_VALIDATION);
		assertStatus(past, SUCCESS, SubStatus.SUCCESS);
		// The past certificate validation slid the control time back to the revocation date and
		// attached it.
		assertEquals(revoked, past.getAttachment());
		assertEquals("Control time: " + revoked, report.getSpecificResult(Constants.NAME_CONTROL_TIME_SLIDING).getMessage());
		// the signature itself is proven only after the revocation: the current-time result stands
		assertStatus(report, INDETERMINATE, SubStatus.REVOKED_NO_POE);
	}

	@Test
	public void longTermWithoutPOEsDoesNotSlideControlTime() throws Exception {
		Date t = seconds(days(-1));
		ValidationReport report = validate(LONG_TERM, slidingSignature(t, seconds(days(-5)), false));
		// Without an archive stamp the control time cannot slide, and the past validation keeps t
		// as its attachment.
		assertStatus(report, INDETERMINATE, SubStatus.CONTROL_TIME_NOT_SLIDED);
		ValidationReport past = report.getSpecificResult(Constants.NAME_PAST_X509_VALIDATION);
		assertStatus(past, INDETERMINATE, SubStatus.CONTROL_TIME_NOT_SLIDED);
		assertEquals(t, past.getAttachment());

		// an expired signer without any revocation information of its own
		signer = ca.issue("Signer", days(-100), days(-10), false, KeyUsage.digitalSignature);
		TestSignature sig = new TestSignature(signer, ca.cert);
		// Only the root's CRL is supplied, so the expired signer has no revocation data of its
		// own.
		sig.crls.add(root.crl(days(-1)));
		report = validate(LONG_TERM, sig);
		assertStatus(report.getSpecificResult(Constants.NAME_PAST_X509_VALIDATION), INDETERMINATE,
				SubStatus.CONTROL_TIME_NOT_SLIDED);
		// The sliding message names the signer certificate it could not slide for.
		assertTrue(report.getSpecificResult(Constants.NAME_CONTROL_TIME_SLIDING).getMessage().contains("Signer"));
		assertStatus(report, INDETERMINATE, SubStatus.OUT_OF_BOUNDS_NO_POE);
	}

	@Test
	public void longTermHonoursAnArchivePOEWhenTheCurrentTimeCheckFailsOnlyOnCryptography() throws Exception {
		Party strong = strongTsa();
		// The TST key rule makes the weak TSA's signature stamp at days(-20) fail on cryptography.
		// The strong archive stamp at days(-15), inside the signer's validity, supplies the POE
		// that lets the job succeed.
		signer = ca.issue("Signer", days(-100), days(-10), false, KeyUsage.digitalSignature);
		TestSignature sig = new TestSignature(signer, ca.cert);
		sig.crls.add(root.crl(days(-1)));
		sig.stamps.signature.add(Fixtures.stamp(tsa, days(-20)));
		sig.stamps.archive.add(Fixtures.stamp(strong, days(-15)));
		ValidationReport report = validate(LONG_TERM, sig);
		assertStatus(report.getSpecificResult(Constants.NAME_PAST_X509_VALIDATION), INDETERMINATE,
				SubStatus.CONTROL_TIME_NOT_SLIDED);
		assertStatus(report, SUCCESS, SubStatus.SUCCESS);
		assertEquals("POE found where cryptographic constraints are valid.", report.getMessage());
	}

	@Test
	public void longTermKeepsTheCallersPKIProfileAfterValidatingArchiveTimeStamps() throws Exception {
		set(LibraryConfiguration.TRUST_ANCHOR_LOC, Fixtures.folder().toString());
		TestSignature sig = signature(null, null);
		sig.stamps.archive.add(Fixtures.stamp(tsa, days(-2)));
		ValidationData data = new ValidationData(sig);
		data.setPKIProfile(new DefaultPKIProfile(
				new DefaultTrustStoreProfile("caller", "directory", Fixtures.folder(root.cert).toString())));
		ValidationReport report = new ValidationReport("Validation");
		ValidationFactory.getValidation(LONG_TERM).validate(data, report);
		assertStatus(report, SUCCESS, SubStatus.SUCCESS);
	}
}
