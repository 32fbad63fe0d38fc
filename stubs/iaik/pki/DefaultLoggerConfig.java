/*
 * Stand-in for the original library's logger configuration: an empty marker handed to
 * Configurator. It configures nothing.
 */
package iaik.pki;

public class DefaultLoggerConfig {
}
