/*
 * Holds a gender id and its description as text.
 */
package jalbelio.suvidha.org.data;

public class Gender {

	private String genderId;
	private String genderDescription;

	public Gender() {
	}

	public Gender(String genderId, String genderDescription) {
		this.genderId = genderId;
		this.genderDescription = genderDescription;
	}

	public String getGenderId() {
		return genderId;
	}

	public void setGenderId(String genderId) {
		this.genderId = genderId;
	}

	public String getGenderDescription() {
		return genderDescription;
	}

	public void setGenderDescription(String genderDescription) {
		this.genderDescription = genderDescription;
	}

	/**
	 * Joins both fields into one line. For id 1 and description Male it gives Gender{genderId=1,
	 * genderDescription=Male}, and an unset field prints as null.
	 */
	@Override
	public String toString() {
		return "Gender{genderId=" + genderId + ", genderDescription=" + genderDescription + "}";
	}
}
