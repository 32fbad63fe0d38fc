/*
 * Stand-in for the original library's transaction id used to tag log output; callers only use
 * toString. No logging is done here.
 */
package iaik.logging;

public interface TransactionId {
}
