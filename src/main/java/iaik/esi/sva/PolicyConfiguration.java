/*
 * Keys of the validation policy settings, read through ConfigurationAdapter. Grace periods, ages
 * and delays are whole hours, where 0 turns the check off; the constraint values use the formats
 * that ConfigurationUtil parses.
 */
package iaik.esi.sva;

public class PolicyConfiguration {

	/** Maximum age in hours of revocation information for CA certificates. */
	public static final String CA_CERT_GRACE = "ca.cert.grace";
	/** Maximum age in hours of revocation information for end entity certificates. */
	public static final String END_USER_CERT_GRACE = "end.user.cert.grace";
	/** Maximum age in hours of revocation information the PKI module accepts. */
	public static final String MAX_REVOCATION_AGE = "max.revocation.age";
	/** Maximum delay in hours between the signing time and a signature time-stamp. */
	public static final String TIME_STAMP_DELAY = "time.stamp.delay";
	/** true: the signer certificate needs no digitalSignature key usage. */
	public static final String ALLOW_ANY_KEY_USAGE = "allow.any.key.usage";
	/** {algorithm,yyyy-MM-dd[ HH:mm]};... */
	public static final String FORBIDDEN_HASH_ALGS = "forbidden.hash.algs";
	/** {rsa|ecc,minimum bits,yyyy-MM-dd[ HH:mm]};... */
	public static final String KEY_LENGTH_CONSTRAINTS = "key.length.constraints";
	public static final String CA_KEY_LENGTH_CONSTRAINTS = "ca.key.length.constraints";
	public static final String TST_KEY_LENGTH_CONSTRAINTS = "tst.key.length.constraints";
}
