/*
 * Holds one panchayat's code and name together with its block's code, filled by the three-argument
 * constructor or by setters, with nothing checked.
 */
package jalbelio.suvidha.org.data;

public class Panchayat {

	private String blockCode;
	private String panchayatCode;
	private String panchayatName;

	public Panchayat() {
	}

	/**
	 * Arguments run parent block code, then panchayat code, then name. All three are Strings, so a
	 * swapped order compiles and is stored silently.
	 */
	public Panchayat(String blockCode, String panchayatCode, String panchayatName) {
		this.blockCode = blockCode;
		this.panchayatCode = panchayatCode;
		this.panchayatName = panchayatName;
	}

	public String getBlockCode() {
		return blockCode;
	}

	public void setBlockCode(String blockCode) {
		this.blockCode = blockCode;
	}

	public String getPanchayatCode() {
		return panchayatCode;
	}

	public void setPanchayatCode(String panchayatCode) {
		this.panchayatCode = panchayatCode;
	}

	public String getPanchayatName() {
		return panchayatName;
	}

	public void setPanchayatName(String panchayatName) {
		this.panchayatName = panchayatName;
	}
}
