/*
 * Computes a SHA-1 digest through the IAIK provider and renders it as a hexadecimal string.
 */
package iaik.esi.sva.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * This class provides static, util methods for digest calculation.
 * 
 */
public class DigestUtil {
	/**
	 * Calculates and returns the SHA-1 digest of an byte array <code>value</code>
	 * 
	 * @param value the byte array representing the value from which the digest
	 * should be calculated
	 * 
	 * @return the hexadecimal representation of the SHA-1 digest, or
	 * <code>null</code> in the case that the SHA-1 message digest algorithm
	 * cannot be instantiated
	 */
	public static String computeSHA1Digest(byte[] value) {
		MessageDigest digest = null;

		// initialize and instantiate digest algorithms
		try {
			// Any lookup failure is printed and leaves digest null, which the check below turns
			// into a null result.
			digest = MessageDigest.getInstance("SHA1", "IAIK");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		if (digest == null) {
			return null;
		}

		// The bytes are read as a positive number and padded to all 40 hexadecimal digits.
		return String.format("%040x", new BigInteger(1, digest.digest(value)));
	}

}
