/*
 * Collects one new-connection application. It holds request number, otp, acknowledgement and
 * status text; applicant details; land and load fields; location codes and office ids; proof codes
 * and six photo fields. It also tracks per-photo upload state in two seven-slot arrays. Accessors
 * store and return values without checks, and the array getters hand back the live arrays, so code
 * that marks a photo through them changes this object directly. It implements only
 * KvmSerializable, whose methods report no properties to ksoap2. It is not Serializable, so it
 * cannot be put into a Bundle as a Serializable.
 */
package jalbelio.suvidha.org.data;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class NewConnection implements KvmSerializable {

	/**
	 * Static reference to this class's Class object.
	 */
	public static Class<NewConnection> NEW_CONN_CLASS = NewConnection.class;

	/**
	 * requestNo, otp, ackNo, currentStatus and remarks are plain text set separately, so any of
	 * them may be null while others are set.
	 */
	private String requestNo;
	private String otp;
	private String ackNo;
	private String currentStatus;
	private String remarks;
	private String description;
	/**
	 * A number, not text: callers parse it with Long.parseLong and print it with Long.toString.
	 */
	private long mobileNo;
	private String name;
	private String father_husbandName;
	private String email;
	private String address;
	private String connectionType;
	private String khataNo;
	private String khesraNo;
	/**
	 * load stays text, with its unit in loadUnit, unlike the long location codes.
	 */
	private String load;
	private String loadUnit;
	private String phase;
	/**
	 * District, block, panchayat and village codes are numbers. Division, sub-division and section
	 * ids stay text, since the forms pass them straight from the spinner lists and clear them with
	 * null.
	 */
	private long districtCode;
	/**
	 * Each code defaults to 0 until set, so 0 is what a missing selection reads as.
	 */
	private long blockCode;
	private long panchayatCode;
	private long villageCode;
	private String divisionId;
	private String divisionName;
	private String subDivisionId;
	private String subDivisionName;
	private String sectionId;
	private String sectionName;
	/**
	 * Proof codes are text chosen separately from the proof photos. Nothing here checks that a
	 * photo exists for a code.
	 */
	private String idProofCode;
	private String addressProofCode;
	/**
	 * The six photos are Base64 JPEG text.
	 */
	private String applicantPhoto;
	private String ownershipProofPhoto1;
	private String ownershipProofPhoto2;
	private String idProofPhoto;
	private String addressProofPhoto1;
	private String addressProofPhoto2;
	/**
	 * One entry per photo, slots 1 to 6 (slot 0 unused): null means no photo, false means taken but
	 * not uploaded, true means uploaded. Seven slots from the start, so a form that never calls
	 * setImageUploaded can still index it.
	 */
	private Boolean[] imageUploaded = new Boolean[7];
	/**
	 * Upload tries per photo, same slots as imageUploaded.
	 */
	private int[] uploadAttempts = new int[7];
	/**
	 * Starts null, with no size set here, unlike the two arrays above.
	 */
	private String[] photoAddress;
	/**
	 * No caller sets this, so it stays false.
	 */
	private boolean activityFinished;

	public String getRequestNo() {
		return requestNo;
	}

	public void setRequestNo(String requestNo) {
		this.requestNo = requestNo;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getAckNo() {
		return ackNo;
	}

	public void setAckNo(String ackNo) {
		this.ackNo = ackNo;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns 0 when never set, which prints as 0.
	 */
	public long getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(long mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFather_husbandName() {
		return father_husbandName;
	}

	public void setFather_husbandName(String father_husbandName) {
		this.father_husbandName = father_husbandName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getKhataNo() {
		return khataNo;
	}

	public void setKhataNo(String khataNo) {
		this.khataNo = khataNo;
	}

	public String getKhesraNo() {
		return khesraNo;
	}

	public void setKhesraNo(String khesraNo) {
		this.khesraNo = khesraNo;
	}

	public String getLoad() {
		return load;
	}

	public void setLoad(String load) {
		this.load = load;
	}

	public String getLoadUnit() {
		return loadUnit;
	}

	public void setLoadUnit(String loadUnit) {
		this.loadUnit = loadUnit;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public long getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(long districtCode) {
		this.districtCode = districtCode;
	}

	public long getBlockCode() {
		return blockCode;
	}

	public void setBlockCode(long blockCode) {
		this.blockCode = blockCode;
	}

	public long getPanchayatCode() {
		return panchayatCode;
	}

	public void setPanchayatCode(long panchayatCode) {
		this.panchayatCode = panchayatCode;
	}

	public long getVillageCode() {
		return villageCode;
	}

	public void setVillageCode(long villageCode) {
		this.villageCode = villageCode;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public String getDivisionName() {
		return divisionName;
	}

	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}

	public String getSubDivisionId() {
		return subDivisionId;
	}

	public void setSubDivisionId(String subDivisionId) {
		this.subDivisionId = subDivisionId;
	}

	public String getSubDivisionName() {
		return subDivisionName;
	}

	public void setSubDivisionName(String subDivisionName) {
		this.subDivisionName = subDivisionName;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getIdProofCode() {
		return idProofCode;
	}

	public void setIdProofCode(String idProofCode) {
		this.idProofCode = idProofCode;
	}

	public String getAddressProofCode() {
		return addressProofCode;
	}

	public void setAddressProofCode(String addressProofCode) {
		this.addressProofCode = addressProofCode;
	}

	public String getApplicantPhoto() {
		return applicantPhoto;
	}

	public void setApplicantPhoto(String applicantPhoto) {
		this.applicantPhoto = applicantPhoto;
	}

	public String getOwnershipProofPhoto1() {
		return ownershipProofPhoto1;
	}

	public void setOwnershipProofPhoto1(String ownershipProofPhoto1) {
		this.ownershipProofPhoto1 = ownershipProofPhoto1;
	}

	public String getOwnershipProofPhoto2() {
		return ownershipProofPhoto2;
	}

	public void setOwnershipProofPhoto2(String ownershipProofPhoto2) {
		this.ownershipProofPhoto2 = ownershipProofPhoto2;
	}

	public String getIdProofPhoto() {
		return idProofPhoto;
	}

	public void setIdProofPhoto(String idProofPhoto) {
		this.idProofPhoto = idProofPhoto;
	}

	public String getAddressProofPhoto1() {
		return addressProofPhoto1;
	}

	public void setAddressProofPhoto1(String addressProofPhoto1) {
		this.addressProofPhoto1 = addressProofPhoto1;
	}

	public String getAddressProofPhoto2() {
		return addressProofPhoto2;
	}

	public void setAddressProofPhoto2(String addressProofPhoto2) {
		this.addressProofPhoto2 = addressProofPhoto2;
	}

	/**
	 * Returns the array itself, not a copy, so writing imageUploaded[3] = true through it updates
	 * this object.
	 */
	public Boolean[] getImageUploaded() {
		return imageUploaded;
	}

	/**
	 * Replaces the whole array reference. An array shorter than seven puts index 6 out of range
	 * for callers that index by photo slot.
	 */
	public void setImageUploaded(Boolean[] imageUploaded) {
		this.imageUploaded = imageUploaded;
	}

	/**
	 * Returns the live array, so incrementing a slot through it updates this object.
	 */
	public int[] getUploadAttempts() {
		return uploadAttempts;
	}

	/**
	 * Like setImageUploaded, this keeps the reference it is given, so the two arrays can end up
	 * with different lengths.
	 */
	public void setUploadAttempts(int[] uploadAttempts) {
		this.uploadAttempts = uploadAttempts;
	}

	public void setPhotoAddress(String[] photoAddress) {
		this.photoAddress = photoAddress;
	}

	/**
	 * Returns false until setActivityFinished(true) runs.
	 */
	public boolean getActivityFinished() {
		return activityFinished;
	}

	public void setActivityFinished(boolean activityFinished) {
		this.activityFinished = activityFinished;
	}

	/**
	 * Returns null for any index, which matches the zero count below.
	 */
	@Override
	public Object getProperty(int index) {
		return null;
	}

	/**
	 * With 0 properties, ksoap2 reads or writes none of the fields above through this interface.
	 */
	@Override
	public int getPropertyCount() {
		return 0;
	}

	/**
	 * Ignores its arguments, so nothing is stored.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

	/**
	 * Leaves info untouched for every index.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
	}
}
