/*
 * Holds one district's code and name as text, set through the two-argument constructor or the
 * setters. The no-argument form leaves both null.
 */
package jalbelio.suvidha.org.data;

public class District {

	private String districtCode;
	private String districtName;

	public District() {
	}

	public District(String districtCode, String districtName) {
		this.districtCode = districtCode;
		this.districtName = districtName;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
