/*
 * Holds one division's code and name, together with the code of its district, all as text.
 */
package jalbelio.suvidha.org.data;

public class Division {

	private String districtCode;
	private String divisionCode;
	private String divisionName;

	/**
	 * Leaves all three fields null, so call the setters before reading.
	 */
	public Division() {
	}

	public Division(String districtCode, String divisionCode, String divisionName) {
		this.districtCode = districtCode;
		this.divisionCode = divisionCode;
		this.divisionName = divisionName;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getDivisionCode() {
		return divisionCode;
	}

	public void setDivisionCode(String divisionCode) {
		this.divisionCode = divisionCode;
	}

	public String getDivisionName() {
		return divisionName;
	}

	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}
}
