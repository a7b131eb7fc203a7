/*
 * Holds one block as text: its own code and name, plus the code of the district it belongs to.
 */
package jalbelio.suvidha.org.data;

public class Block {

	private String districtCode;
	private String blockCode;
	private String blockName;

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public Block() {
	}

	public Block(String districtCode, String blockCode, String blockName) {
		this.districtCode = districtCode;
		this.blockCode = blockCode;
		this.blockName = blockName;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getBlockCode() {
		return blockCode;
	}

	public void setBlockCode(String blockCode) {
		this.blockCode = blockCode;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}
}
