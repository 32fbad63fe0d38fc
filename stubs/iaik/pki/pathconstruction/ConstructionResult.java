/*
 * Stand-in for the original library's path construction result: only the number of paths found
 * (the module builds at most one).
 */
package iaik.pki.pathconstruction;

public class ConstructionResult {
	private final int chainsCount;

	public ConstructionResult(int chainsCount) {
		this.chainsCount = chainsCount;
	}

	public int getChainsCount() {
		return chainsCount;
	}
}
