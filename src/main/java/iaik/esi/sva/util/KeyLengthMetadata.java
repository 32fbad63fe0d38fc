/*
 * Pairs a minimum key length with an inception date, as built by
 * ConfigurationUtil.parseMinKeyLength from the second and third entry fields; neither value can
 * change after construction.
 */
package iaik.esi.sva.util;

import java.util.Date;

/**
 * Stores the inception date and the minimum key length for
 * a specific Algorithm (corresponding to key length constraint). 
 */
public class KeyLengthMetadata {
	private int minKeylength;
	private Date inceptionDate;
	
	public KeyLengthMetadata(int minKeylength, Date inceptionDate) {
		super();
		this.minKeylength = minKeylength;
		this.inceptionDate = inceptionDate;
	}

	public int getMinKeylength() {
		return minKeylength;
	}

	public Date getInceptionDate() {
		return inceptionDate;
	}
}
