/*
 * Holds one holiday date as a string, stored and returned unparsed.
 */
package jalbelio.suvidha.org.data;

public class Holiday {

	 private String  holidayDate;

	public String getHolidayDate() {
		return holidayDate;
	}

	public void setHolidayDate(String holidayDate) {
		this.holidayDate = holidayDate;
	}
	 
	 
}
