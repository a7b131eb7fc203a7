/*
 * Carries one consumer's account record as text. It holds identity, contact and address lines; the
 * division, sub-division and section the account falls under; tariff, load and meter details; and
 * prepaid and go-green status. It also has fields for a service request (service code, request
 * number, otp, old and new value, proof code and two photos) and an error message. Fields move
 * only through plain accessors that store and return references without checks. It is Serializable
 * for object streams and Bundles, and its KvmSerializable methods report no properties to ksoap2.
 */
package jalbelio.suvidha.org.data;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class. Adding,
 * removing or retyping a field changes that id, and copies serialized before the change no longer
 * read back.
 */
public class Consumer implements Serializable, KvmSerializable {

	/**
	 * Static, so Java serialization skips it. It refers to this class's Class object.
	 */
	public static Class<Consumer> CONSUMER_CLASS = Consumer.class;

	private String conId;
	private String name;
	private String fathersName;
	private String mobileNo;
	private String email;
	private String address;
	private String building;
	private String street;
	/**
	 * Three separate address lines are kept beside address, building and street. Nothing here
	 * joins them or checks them against each other.
	 */
	private String addressRAPDRPLine1;
	private String addressRAPDRPLine2;
	private String addressRAPDRPLine3;
	/**
	 * pinCode is text, so it is never parsed or range-checked here.
	 */
	private String district;
	private String city;
	private String pinCode;
	private String areaType;
	private String ruralUrban;
	/**
	 * Each office level is held as an id and a name, both text. Setting one of the pair does not
	 * change the other.
	 */
	private String divisionId;
	private String divisionName;
	private String subDivisionId;
	private String subDivisionName;
	private String sectionId;
	private String sectionName;
	private String tariffId;
	private String consumerType;
	private String phase;
	/**
	 * load is a number kept as text, and its unit sits in loadUnit, so a value means nothing
	 * without both. Callers compare or convert them themselves.
	 */
	private String load;
	private String loadUnit;
	private String demandType;
	private String sanctionedLoad;
	private String contractDemand;
	private String meterNo;
	/**
	 * meterType and meterType1 are two independent fields, and nothing here links them.
	 */
	private String meterType;
	private String meterType1;
	private String meterOwner;
	private String installNo;
	private String pr_unpr;
	/**
	 * Status values are plain text, so any comparison is against whatever strings the caller uses.
	 */
	private String prepaidStatus;
	private String smartMeterVendor;
	private String wef;
	private String status;
	private String goGreenStatus;
	/**
	 * serviceCode, requestNo and otp are filled per request and kept as text with no format check.
	 */
	private String serviceCode;
	private String requestNo;
	private String otp;
	/**
	 * oldValue and newValue hold the value a service request changes, before and after, as text.
	 */
	private String oldValue;
	private String newValue;
	/**
	 * phaseChange is text separate from phase; setting it leaves phase as it was.
	 */
	private String phaseChange;
	private String idProofCode;
	/**
	 * Base64 JPEG text.
	 */
	private String photo1;
	private String photo2;
	/**
	 * Error text of a failed consumer lookup. The accessors keep the lower-case e: geteMessage and
	 * seteMessage.
	 */
	private String eMessage;

	/**
	 * Returns the stored reference, which is null until setConId runs.
	 */
	public String getConId() {
		return conId;
	}

	public void setConId(String conId) {
		this.conId = conId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFathersName(String fathersName) {
		this.fathersName = fathersName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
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

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddressRAPDRPLine1() {
		return addressRAPDRPLine1;
	}

	public void setAddressRAPDRPLine1(String addressRAPDRPLine1) {
		this.addressRAPDRPLine1 = addressRAPDRPLine1;
	}

	public String getAddressRAPDRPLine2() {
		return addressRAPDRPLine2;
	}

	public void setAddressRAPDRPLine2(String addressRAPDRPLine2) {
		this.addressRAPDRPLine2 = addressRAPDRPLine2;
	}

	public String getAddressRAPDRPLine3() {
		return addressRAPDRPLine3;
	}

	public void setAddressRAPDRPLine3(String addressRAPDRPLine3) {
		this.addressRAPDRPLine3 = addressRAPDRPLine3;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public void setRuralUrban(String ruralUrban) {
		this.ruralUrban = ruralUrban;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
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

	public void setSubDivisionName(String subDivisionName) {
		this.subDivisionName = subDivisionName;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getTariffId() {
		return tariffId;
	}

	public void setTariffId(String tariffId) {
		this.tariffId = tariffId;
	}

	public void setConsumerType(String consumerType) {
		this.consumerType = consumerType;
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

	public String getDemandType() {
		return demandType;
	}

	public void setDemandType(String demandType) {
		this.demandType = demandType;
	}

	public void setSanctionedLoad(String sanctionedLoad) {
		this.sanctionedLoad = sanctionedLoad;
	}

	public void setContractDemand(String contractDemand) {
		this.contractDemand = contractDemand;
	}

	public void setMeterNo(String meterNo) {
		this.meterNo = meterNo;
	}

	public void setMeterType(String meterType) {
		this.meterType = meterType;
	}

	public void setMeterType1(String meterType1) {
		this.meterType1 = meterType1;
	}

	public void setMeterOwner(String meterOwner) {
		this.meterOwner = meterOwner;
	}

	public void setInstallNo(String installNo) {
		this.installNo = installNo;
	}

	public void setPr_unpr(String pr_unpr) {
		this.pr_unpr = pr_unpr;
	}

	public String getPrepaidStatus() {
		return prepaidStatus;
	}

	public void setPrepaidStatus(String prepaidStatus) {
		this.prepaidStatus = prepaidStatus;
	}

	public String getSmartMeterVendor() {
		return smartMeterVendor;
	}

	public void setSmartMeterVendor(String smartMeterVendor) {
		this.smartMeterVendor = smartMeterVendor;
	}

	public void setWef(String wef) {
		this.wef = wef;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoGreenStatus() {
		return goGreenStatus;
	}

	public void setGoGreenStatus(String goGreenStatus) {
		this.goGreenStatus = goGreenStatus;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getRequestNo() {
		return requestNo;
	}

	public void setRequestNo(String requestNo) {
		this.requestNo = requestNo;
	}

	public String getOtp() {
		return otp;
	}

	/**
	 * Stores the otp text as given. Any match against a sent code happens outside this class.
	 */
	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getPhaseChange() {
		return phaseChange;
	}

	public void setPhaseChange(String phaseChange) {
		this.phaseChange = phaseChange;
	}

	public void setIdProofCode(String idProofCode) {
		this.idProofCode = idProofCode;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String geteMessage() {
		return eMessage;
	}

	public void seteMessage(String eMessage) {
		this.eMessage = eMessage;
	}

	/**
	 * Returns null for every index, which matches the zero count below.
	 */
	@Override
	public Object getProperty(int index) {
		return null;
	}

	/**
	 * ksoap2 walks KvmSerializable objects by index up to this count, so a count of 0 means none
	 * of the fields above are written or read through this interface.
	 */
	@Override
	public int getPropertyCount() {
		return 0;
	}

	/**
	 * Ignores both arguments, so nothing is stored on this path.
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

	/**
	 * Leaves info untouched for any index.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
	}
}
