/*
 * Holds one village's code and name with the code of its panchayat, the same pairing Panchayat
 * uses with its block.
 */
package jalbelio.suvidha.org.data;

public class Village {

	private String panchayatCode;
	private String villageCode;
	private String villageName;

	public Village() {
	}

	/**
	 * The parent panchayat code comes first, then the village code and name. All three are
	 * Strings, so a wrong order is not caught.
	 */
	public Village(String panchayatCode, String villageCode, String villageName) {
		this.panchayatCode = panchayatCode;
		this.villageCode = villageCode;
		this.villageName = villageName;
	}

	public String getPanchayatCode() {
		return panchayatCode;
	}

	public void setPanchayatCode(String panchayatCode) {
		this.panchayatCode = panchayatCode;
	}

	public String getVillageCode() {
		return villageCode;
	}

	public void setVillageCode(String villageCode) {
		this.villageCode = villageCode;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
}
