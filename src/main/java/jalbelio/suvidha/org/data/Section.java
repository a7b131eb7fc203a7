/*
 * Holds one section's code and name with its sub-division's code. The no-argument constructor
 * leaves all three null for setters to fill.
 */
package jalbelio.suvidha.org.data;

public class Section {

	private String subDivisionCode;
	private String sectionCode;
	private String sectionName;

	public Section() {
	}

	/**
	 * The order is sub-division code, section code, then section name. All three are Strings, so a
	 * swapped pair compiles and is stored unnoticed.
	 */
	public Section(String subDivisionCode, String sectionCode, String sectionName) {
		this.subDivisionCode = subDivisionCode;
		this.sectionCode = sectionCode;
		this.sectionName = sectionName;
	}

	public void setSubDivisionCode(String subDivisionCode) {
		this.subDivisionCode = subDivisionCode;
	}

	public String getSectionCode() {
		return sectionCode;
	}

	public void setSectionCode(String sectionCode) {
		this.sectionCode = sectionCode;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
}
