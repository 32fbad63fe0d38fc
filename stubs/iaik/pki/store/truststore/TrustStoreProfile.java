/*
 * Stand-in for the original library's trust store profile: a marker for DefaultTrustStoreProfile
 * (a folder of certificates) and TSLTrustStoreProfile (a TSL database).
 */
package iaik.pki.store.truststore;

public interface TrustStoreProfile {
}
