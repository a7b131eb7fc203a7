/*
 * Holds one sub-division's code and name plus its division's code. Values are stored as given,
 * with no lookup of the division.
 */
package jalbelio.suvidha.org.data;

public class SubDivision {

	private String divisionCode;
	private String subDivisionCode;
	private String subDivisionName;

	public SubDivision() {
	}

	/**
	 * Takes the division code first, then the sub-division code and name. Swapped Strings compile
	 * and are kept as passed.
	 */
	public SubDivision(String divisionCode, String subDivisionCode, String subDivisionName) {
		this.divisionCode = divisionCode;
		this.subDivisionCode = subDivisionCode;
		this.subDivisionName = subDivisionName;
	}

	public void setDivisionCode(String divisionCode) {
		this.divisionCode = divisionCode;
	}

	public String getSubDivisionCode() {
		return subDivisionCode;
	}

	public void setSubDivisionCode(String subDivisionCode) {
		this.subDivisionCode = subDivisionCode;
	}

	public String getSubDivisionName() {
		return subDivisionName;
	}

	public void setSubDivisionName(String subDivisionName) {
		this.subDivisionName = subDivisionName;
	}
}
