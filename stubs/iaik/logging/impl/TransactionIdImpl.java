/*
 * Stand-in for the original library's transaction id implementation: a name returned by toString.
 * No logging is done here.
 */
package iaik.logging.impl;

import iaik.logging.TransactionId;

public class TransactionIdImpl implements TransactionId {
	private final String name;

	public TransactionIdImpl(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
