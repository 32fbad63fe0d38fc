/*
 * Stand-in for the original library's certificate store parameters: a marker for the store
 * descriptions given to DefaultPKIConfiguration.
 */
package iaik.pki.store.certstore;

public interface CertStoreParameters {
}
