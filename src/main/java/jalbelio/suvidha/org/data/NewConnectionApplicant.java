/*
 * Holds everything gathered for one new-connection application in one object: applicant identity,
 * the connection type and scheme chosen, location codes and names, three addresses, load and meter
 * details, verification values and document images. Values go in and come out through plain
 * setters and getters, with no checks, defaults or links between fields. Every field is therefore
 * null until set and keeps whatever was stored last. The object can be written with Java
 * serialization. Its ksoap2 methods report no properties, so SOAP code cannot read or fill the
 * fields through them.
 */
package jalbelio.suvidha.org.data;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Without a declared serialVersionUID, the JVM computes one from the class's members. Adding,
 * removing or retyping a field therefore makes bytes written by the earlier shape fail to read
 * back, with InvalidClassException. Every instance field type here (String, Date, and arrays of
 * Boolean, int and String) is serializable. A new field of a type that is not would make writing
 * throw NotSerializableException.
 */
public class NewConnectionApplicant implements Serializable, KvmSerializable {

	/**
	 * Being static, this is not part of an instance's serialized form. It holds this class's Class
	 * object for code that must name the type, the kind of argument ksoap2 type mappings take.
	 */
	public static Class<NewConnectionApplicant> NEW_CONNECTION_APPLICANT_CLASS = NewConnectionApplicant.class;

	/**
	 * Identifiers are strings, so leading zeros survive and no numeric range or length is enforced
	 * on them.
	 */
	private String requestNo;
	private String otp;
	private String ackNo;
	/**
	 * currentStatus, not status, is the status field that has both a getter and a setter.
	 */
	private String currentStatus;
	/**
	 * No caller sets this; it stays null.
	 */
	private String status;
	private String nscProcessCategory;
	private String appType;
	private String con_id;
	/**
	 * Text, unlike the number in NewConnection.
	 */
	private String mobileNo;
	/**
	 * Identity values from name through aadharNo accept any text, including null or empty. No
	 * length or format is checked, so validation has to happen before these setters are called.
	 */
	private String name;
	private String father_husbandName;
	private String gender;
	private String email;
	private String aadharNo;
	private String farmerId;
	/**
	 * Purpose, mode, connection type, subtype, scheme and consumer class are free text here.
	 * Nothing checks that a subtype fits its type, so any pairing a caller stores is kept as
	 * given.
	 */
	private String nscPurpose;
	private String modeOfApplication;
	private String connectionType;
	private String selectConnectionSubType;
	private String connScheme;
	private String consumerClass;
	/**
	 * Firm name, firm description and company name sit beside ownershipType with no rule tying
	 * them to it. Each can be set whatever the ownership type holds.
	 */
	private String ownershipType;
	private String nameOfFirm;
	private String descriptionOfFirm;
	private String companyName;
	/**
	 * areaType and ruralUrban are set separately and are not kept in step by this class.
	 */
	private String areaType;
	private String ruralUrban;
	/**
	 * Each location level keeps its code and its name in separate fields, and setting a code
	 * neither looks up nor changes the matching name. The lookup classes in this package each
	 * carry their parent's code (Panchayat its block, Village its panchayat, SubDivision its
	 * division, Section its sub-division), and that parent code is what links one level to the
	 * next.
	 */
	private String districtCode;
	private String districtName;
	private String blockCode;
	private String blockName;
	private String panchayatCode;
	private String panchayatName;
	private String villageCode;
	private String villageName;
	/**
	 * Here these levels use Id in their field names, while SubDivision and Section name theirs
	 * with Code. A search by field name must allow for both spellings.
	 */
	private String divisionId;
	private String divisionName;
	private String subDivisionId;
	private String subDivisionName;
	private String sectionId;
	private String sectionName;
	private String khataNo;
	private String khesraNo;
	private String landReceiptNo;
	/**
	 * Each address is kept whole and in its parts (house or building, street, three lines, city or
	 * district, pincode).
	 */
	private String installationAddress;
	/**
	 * The whole address string and its parts are stored independently. Setting installationAddress
	 * does not fill or clear the parts, and setting a part does not rebuild the whole, so callers
	 * keep both views in step.
	 */
	private String houseBuildingNoInstallationAddress;
	private String streetInstallationAddress;
	private String addressLine1InstallationAddress;
	private String addressLine2InstallationAddress;
	private String addressLine3InstallationAddress;
	private String cityDistrictInstallationAddress;
	/**
	 * Pincodes are text, so a leading zero or a stray space is kept exactly as entered.
	 */
	private String pincodeInstallationAddress;
	/**
	 * Permanent and present addresses repeat the installation layout field for field. Nothing
	 * copies one address into another, so reusing an address means calling each of its setters
	 * again.
	 */
	private String permanentAddress;
	private String houseBuildingNoPermanentAddress;
	private String streetPermanentAddress;
	private String addressLine1PermanentAddress;
	private String addressLine2PermanentAddress;
	private String addressLine3PermanentAddress;
	private String cityDistrictPermanentAddress;
	private String pincodePermanentAddress;
	private String presentAddress;
	private String houseBuildingNoPresentAddress;
	private String streetPresentAddress;
	private String addressLine1PresentAddress;
	private String addressLine2PresentAddress;
	private String addressLine3PresentAddress;
	private String cityDistrictPresentAddress;
	private String pincodePresentAddress;
	private String tariffId;
	private String phase;
	/**
	 * load and loadUnit are separate strings, and nothing converts between units, so two loads
	 * compare only when their units match. sanctionedLoad, connectedLoad and contractDemand are
	 * further text values with no unit field of their own.
	 */
	private String load;
	private String loadUnit;
	/**
	 * Its accessors are gethTLine and sethTLine, keeping the field's lowercase h. A search for
	 * getHTLine finds nothing.
	 */
	private String hTLine;
	private String sanctionedLoad;
	private String connectedLoad;
	private String contractDemand;
	private String recycleUnit;
	/**
	 * withEffectFrom, enteredDate and agreementDate are text with no format enforced, while
	 * meterInstallDate is a Date. Nothing here converts between the two kinds.
	 */
	private String withEffectFrom;
	private String mru;
	private String feederNo;
	private String pssNo;
	private String installationNo;
	private String meterNo;
	private String meterType;
	private String meterMake;
	private String meterOwner;
	private String meterInstaller;
	/**
	 * The setter stores the caller's Date object itself rather than a copy. Any later change the
	 * caller makes to that Date also changes this field.
	 */
	private Date meterInstallDate;
	private String enteredDate;
	private String agreementDate;
	private String jeeVerification;
	private String jeeVerifier;
	/**
	 * Although isInfra and isInfraReq are named like yes-or-no values, they are strings. No
	 * boolean parsing or default applies, and the stored text is whatever callers chose.
	 */
	private String isInfra;
	private String isInfraReq;
	private String infraRelatedWorkDoneBy;
	/**
	 * The proof codes are stored apart from the proof images below. Nothing checks that a code has
	 * a matching image or that an image has a code.
	 */
	private String idProofCode;
	private String addressProofCode;
	/**
	 * Photos and documents are Base64 text.
	 */
	private String applicantPhoto;
	/**
	 * Numbered fields such as ownershipProofPhoto1 and ownershipProofPhoto2 are independent slots,
	 * each null until set. Nothing requires the first to be filled before the second.
	 */
	private String ownershipProofPhoto1;
	private String ownershipProofPhoto2;
	private String idProofPhoto;
	private String addressProofPhoto1;
	private String addressProofPhoto2;
	private String selfOwnershipDocument;
	private String powerOfAttorneyDocument;
	private String articleOfAssociationDocument;
	/**
	 * The three HT work-completion photos and the documents that follow are independent strings.
	 * The class neither requires them together nor relates them to hTLine.
	 */
	private String workCompletionPhotoHT1;
	private String workCompletionPhotoHT2;
	private String workCompletionPhotoHT3;
	private String doublePoleStructureDocument;
	private String workCompletionCertificate;
	private String nocElectricalInspector;
	/**
	 * The setter keeps the caller's array, so later writes the caller makes to its elements show
	 * through here. As a Boolean array, its elements can be null as well as true or false.
	 */
	private Boolean[] imageUploaded;
	/**
	 * A new int array's elements start at 0, but this field stays null until setUploadAttempts
	 * runs. Like the other arrays, it is shared with the caller, not copied.
	 */
	private int[] uploadAttempts;
	/**
	 * Nothing checks that imageUploaded, uploadAttempts and photoAddress have the same length.
	 */
	private String[] photoAddress;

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

	public void setAckNo(String ackNo) {
		this.ackNo = ackNo;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	/**
	 * Returns status, which is a separate field from currentStatus.
	 */
	public String getStatus() {
		return status;
	}

	public String getNscProcessCategory() {
		return nscProcessCategory;
	}

	public void setNscProcessCategory(String nscProcessCategory) {
		this.nscProcessCategory = nscProcessCategory;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setCon_id(String con_id) {
		this.con_id = con_id;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAadharNo(String aadharNo) {
		this.aadharNo = aadharNo;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public void setFarmerId(String farmerId) {
		this.farmerId = farmerId;
	}

	public String getNscPurpose() {
		return nscPurpose;
	}

	public void setNscPurpose(String nscPurpose) {
		this.nscPurpose = nscPurpose;
	}

	public String getModeOfApplication() {
		return modeOfApplication;
	}

	public void setModeOfApplication(String modeOfApplication) {
		this.modeOfApplication = modeOfApplication;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getSelectConnectionSubType() {
		return selectConnectionSubType;
	}

	public void setSelectConnectionSubType(String selectConnectionSubType) {
		this.selectConnectionSubType = selectConnectionSubType;
	}

	public void setConnScheme(String connScheme) {
		this.connScheme = connScheme;
	}

	public void setConsumerClass(String consumerClass) {
		this.consumerClass = consumerClass;
	}

	public String getOwnershipType() {
		return ownershipType;
	}

	public void setOwnershipType(String ownershipType) {
		this.ownershipType = ownershipType;
	}

	public String getNameOfFirm() {
		return nameOfFirm;
	}

	public void setNameOfFirm(String nameOfFirm) {
		this.nameOfFirm = nameOfFirm;
	}

	public String getDescriptionOfFirm() {
		return descriptionOfFirm;
	}

	public void setDescriptionOfFirm(String descriptionOfFirm) {
		this.descriptionOfFirm = descriptionOfFirm;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public String getRuralUrban() {
		return ruralUrban;
	}

	public void setRuralUrban(String ruralUrban) {
		this.ruralUrban = ruralUrban;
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

	public void setLandReceiptNo(String landReceiptNo) {
		this.landReceiptNo = landReceiptNo;
	}

	public String getInstallationAddress() {
		return installationAddress;
	}

	public void setInstallationAddress(String installationAddress) {
		this.installationAddress = installationAddress;
	}

	public String getHouseBuildingNoInstallationAddress() {
		return houseBuildingNoInstallationAddress;
	}

	public void setHouseBuildingNoInstallationAddress(String houseBuildingNoInstallationAddress) {
		this.houseBuildingNoInstallationAddress = houseBuildingNoInstallationAddress;
	}

	public String getStreetInstallationAddress() {
		return streetInstallationAddress;
	}

	public void setStreetInstallationAddress(String streetInstallationAddress) {
		this.streetInstallationAddress = streetInstallationAddress;
	}

	public String getAddressLine1InstallationAddress() {
		return addressLine1InstallationAddress;
	}

	public void setAddressLine1InstallationAddress(String addressLine1InstallationAddress) {
		this.addressLine1InstallationAddress = addressLine1InstallationAddress;
	}

	public String getAddressLine2InstallationAddress() {
		return addressLine2InstallationAddress;
	}

	public void setAddressLine2InstallationAddress(String addressLine2InstallationAddress) {
		this.addressLine2InstallationAddress = addressLine2InstallationAddress;
	}

	public String getAddressLine3InstallationAddress() {
		return addressLine3InstallationAddress;
	}

	public void setAddressLine3InstallationAddress(String addressLine3InstallationAddress) {
		this.addressLine3InstallationAddress = addressLine3InstallationAddress;
	}

	public String getCityDistrictInstallationAddress() {
		return cityDistrictInstallationAddress;
	}

	public void setCityDistrictInstallationAddress(String cityDistrictInstallationAddress) {
		this.cityDistrictInstallationAddress = cityDistrictInstallationAddress;
	}

	public String getPincodeInstallationAddress() {
		return pincodeInstallationAddress;
	}

	public void setPincodeInstallationAddress(String pincodeInstallationAddress) {
		this.pincodeInstallationAddress = pincodeInstallationAddress;
	}

	public String getPermanentAddress() {
		return permanentAddress;
	}

	public void setPermanentAddress(String permanentAddress) {
		this.permanentAddress = permanentAddress;
	}

	public String getHouseBuildingNoPermanentAddress() {
		return houseBuildingNoPermanentAddress;
	}

	public void setHouseBuildingNoPermanentAddress(String houseBuildingNoPermanentAddress) {
		this.houseBuildingNoPermanentAddress = houseBuildingNoPermanentAddress;
	}

	public String getStreetPermanentAddress() {
		return streetPermanentAddress;
	}

	public void setStreetPermanentAddress(String streetPermanentAddress) {
		this.streetPermanentAddress = streetPermanentAddress;
	}

	public String getAddressLine1PermanentAddress() {
		return addressLine1PermanentAddress;
	}

	public void setAddressLine1PermanentAddress(String addressLine1PermanentAddress) {
		this.addressLine1PermanentAddress = addressLine1PermanentAddress;
	}

	public String getAddressLine2PermanentAddress() {
		return addressLine2PermanentAddress;
	}

	public void setAddressLine2PermanentAddress(String addressLine2PermanentAddress) {
		this.addressLine2PermanentAddress = addressLine2PermanentAddress;
	}

	public String getAddressLine3PermanentAddress() {
		return addressLine3PermanentAddress;
	}

	public void setAddressLine3PermanentAddress(String addressLine3PermanentAddress) {
		this.addressLine3PermanentAddress = addressLine3PermanentAddress;
	}

	public String getCityDistrictPermanentAddress() {
		return cityDistrictPermanentAddress;
	}

	public void setCityDistrictPermanentAddress(String cityDistrictPermanentAddress) {
		this.cityDistrictPermanentAddress = cityDistrictPermanentAddress;
	}

	public String getPincodePermanentAddress() {
		return pincodePermanentAddress;
	}

	public void setPincodePermanentAddress(String pincodePermanentAddress) {
		this.pincodePermanentAddress = pincodePermanentAddress;
	}

	public String getPresentAddress() {
		return presentAddress;
	}

	public void setPresentAddress(String presentAddress) {
		this.presentAddress = presentAddress;
	}

	public String getHouseBuildingNoPresentAddress() {
		return houseBuildingNoPresentAddress;
	}

	public void setHouseBuildingNoPresentAddress(String houseBuildingNoPresentAddress) {
		this.houseBuildingNoPresentAddress = houseBuildingNoPresentAddress;
	}

	public String getStreetPresentAddress() {
		return streetPresentAddress;
	}

	public void setStreetPresentAddress(String streetPresentAddress) {
		this.streetPresentAddress = streetPresentAddress;
	}

	public String getAddressLine1PresentAddress() {
		return addressLine1PresentAddress;
	}

	public void setAddressLine1PresentAddress(String addressLine1PresentAddress) {
		this.addressLine1PresentAddress = addressLine1PresentAddress;
	}

	public String getAddressLine2PresentAddress() {
		return addressLine2PresentAddress;
	}

	public void setAddressLine2PresentAddress(String addressLine2PresentAddress) {
		this.addressLine2PresentAddress = addressLine2PresentAddress;
	}

	public String getAddressLine3PresentAddress() {
		return addressLine3PresentAddress;
	}

	public void setAddressLine3PresentAddress(String addressLine3PresentAddress) {
		this.addressLine3PresentAddress = addressLine3PresentAddress;
	}

	public String getCityDistrictPresentAddress() {
		return cityDistrictPresentAddress;
	}

	public void setCityDistrictPresentAddress(String cityDistrictPresentAddress) {
		this.cityDistrictPresentAddress = cityDistrictPresentAddress;
	}

	public String getPincodePresentAddress() {
		return pincodePresentAddress;
	}

	public void setPincodePresentAddress(String pincodePresentAddress) {
		this.pincodePresentAddress = pincodePresentAddress;
	}

	public String getTariffId() {
		return tariffId;
	}

	public void setTariffId(String tariffId) {
		this.tariffId = tariffId;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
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

	public String gethTLine() {
		return hTLine;
	}

	public void sethTLine(String hTLine) {
		this.hTLine = hTLine;
	}

	public void setSanctionedLoad(String sanctionedLoad) {
		this.sanctionedLoad = sanctionedLoad;
	}

	public String getConnectedLoad() {
		return connectedLoad;
	}

	public void setConnectedLoad(String connectedLoad) {
		this.connectedLoad = connectedLoad;
	}

	public void setContractDemand(String contractDemand) {
		this.contractDemand = contractDemand;
	}

	public void setRecycleUnit(String recycleUnit) {
		this.recycleUnit = recycleUnit;
	}

	public void setWithEffectFrom(String withEffectFrom) {
		this.withEffectFrom = withEffectFrom;
	}

	public void setMru(String mru) {
		this.mru = mru;
	}

	public void setFeederNo(String feederNo) {
		this.feederNo = feederNo;
	}

	public void setPssNo(String pssNo) {
		this.pssNo = pssNo;
	}

	public void setInstallationNo(String installationNo) {
		this.installationNo = installationNo;
	}

	public void setMeterNo(String meterNo) {
		this.meterNo = meterNo;
	}

	public void setMeterType(String meterType) {
		this.meterType = meterType;
	}

	public void setMeterMake(String meterMake) {
		this.meterMake = meterMake;
	}

	public void setMeterOwner(String meterOwner) {
		this.meterOwner = meterOwner;
	}

	public void setMeterInstaller(String meterInstaller) {
		this.meterInstaller = meterInstaller;
	}

	public void setMeterInstallDate(Date meterInstallDate) {
		this.meterInstallDate = meterInstallDate;
	}

	public void setEnteredDate(String enteredDate) {
		this.enteredDate = enteredDate;
	}

	public void setAgreementDate(String agreementDate) {
		this.agreementDate = agreementDate;
	}

	public void setJeeVerification(String jeeVerification) {
		this.jeeVerification = jeeVerification;
	}

	public void setJeeVerifier(String jeeVerifier) {
		this.jeeVerifier = jeeVerifier;
	}

	public void setIsInfra(String isInfra) {
		this.isInfra = isInfra;
	}

	public void setIsInfraReq(String isInfraReq) {
		this.isInfraReq = isInfraReq;
	}

	public String getInfraRelatedWorkDoneBy() {
		return infraRelatedWorkDoneBy;
	}

	public void setInfraRelatedWorkDoneBy(String infraRelatedWorkDoneBy) {
		this.infraRelatedWorkDoneBy = infraRelatedWorkDoneBy;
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

	public String getSelfOwnershipDocument() {
		return selfOwnershipDocument;
	}

	public void setSelfOwnershipDocument(String selfOwnershipDocument) {
		this.selfOwnershipDocument = selfOwnershipDocument;
	}

	public String getPowerOfAttorneyDocument() {
		return powerOfAttorneyDocument;
	}

	public void setPowerOfAttorneyDocument(String powerOfAttorneyDocument) {
		this.powerOfAttorneyDocument = powerOfAttorneyDocument;
	}

	public String getArticleOfAssociationDocument() {
		return articleOfAssociationDocument;
	}

	public void setArticleOfAssociationDocument(String articleOfAssociationDocument) {
		this.articleOfAssociationDocument = articleOfAssociationDocument;
	}

	public String getWorkCompletionPhotoHT1() {
		return workCompletionPhotoHT1;
	}

	public void setWorkCompletionPhotoHT1(String workCompletionPhotoHT1) {
		this.workCompletionPhotoHT1 = workCompletionPhotoHT1;
	}

	public String getWorkCompletionPhotoHT2() {
		return workCompletionPhotoHT2;
	}

	public void setWorkCompletionPhotoHT2(String workCompletionPhotoHT2) {
		this.workCompletionPhotoHT2 = workCompletionPhotoHT2;
	}

	public String getWorkCompletionPhotoHT3() {
		return workCompletionPhotoHT3;
	}

	public void setWorkCompletionPhotoHT3(String workCompletionPhotoHT3) {
		this.workCompletionPhotoHT3 = workCompletionPhotoHT3;
	}

	public String getDoublePoleStructureDocument() {
		return doublePoleStructureDocument;
	}

	public void setDoublePoleStructureDocument(String doublePoleStructureDocument) {
		this.doublePoleStructureDocument = doublePoleStructureDocument;
	}

	public String getWorkCompletionCertificate() {
		return workCompletionCertificate;
	}

	public void setWorkCompletionCertificate(String workCompletionCertificate) {
		this.workCompletionCertificate = workCompletionCertificate;
	}

	public String getNocElectricalInspector() {
		return nocElectricalInspector;
	}

	public void setNocElectricalInspector(String nocElectricalInspector) {
		this.nocElectricalInspector = nocElectricalInspector;
	}

	public void setImageUploaded(Boolean[] imageUploaded) {
		this.imageUploaded = imageUploaded;
	}

	public void setUploadAttempts(int[] uploadAttempts) {
		this.uploadAttempts = uploadAttempts;
	}

	public void setPhotoAddress(String[] photoAddress) {
		this.photoAddress = photoAddress;
	}

	/**
	 * Returns null for every index, including negative or out-of-range ones, since the index is
	 * never consulted.
	 */
	@Override
	public Object getProperty(int index) {
		return null;
	}

	/**
	 * Reports 0. ksoap2 walks property indexes from zero up to this count, so it asks for no
	 * property of this object, and none of the fields reach a SOAP message through this interface.
	 */
	@Override
	public int getPropertyCount() {
		return 0;
	}

	/**
	 * Ignores both the index and the value. Anything ksoap2 passes in while reading a reply is
	 * dropped, and the fields keep their previous values.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

	/**
	 * Leaves info untouched, so its name and type stay whatever the caller set before the call.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
	}
}
