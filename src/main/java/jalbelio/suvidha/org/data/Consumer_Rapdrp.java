/*
 * Plain data object carrying one consumer's account, name, contact, address, load, meter and
 * location details, with one getter and setter pair per field. It implements Serializable, so the
 * whole object can be written with Java object serialization, and KvmSerializable, so ksoap2 can
 * accept it as a SOAP object. Its KvmSerializable methods report zero properties and ignore
 * writes, so the data is reached only through the getters and setters. Every field is a String
 * except DATE_OF_CONNECTION, which is a Date; no setter validates or converts.
 */
package jalbelio.suvidha.org.data;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping a field changes it, and previously serialized copies then fail to
 * deserialize.
 */
public class Consumer_Rapdrp implements Serializable, KvmSerializable {
	
	/**
	 * Holds this type's Class object for callers that need a type token; being static, it is not
	 * part of any serialized instance.
	 */
	public static Class<Consumer_Rapdrp> CONSUMER_RAPDRP_CLASS = Consumer_Rapdrp.class;
	
	/**
	 * Every String field from here through UTILITYID starts null, and values that look numeric,
	 * such as loads and demands, are still kept as text, so callers must parse them and handle
	 * null or non-numeric input.
	 */
	private String REQUEST_NO;
	/**
	 * Not marked transient, so it is written out with the rest of the object whenever the object
	 * is serialized.
	 */
	private String OTP;
	private String SERVICE_CODE;
	private String CON_ID;
	private String TITLE_MEDI;
	private String ACADEMIC_TITLE_TEXT;
	private String FIRST_NAME;
	private String LAST_NAME;
	private String MIDDLE_NAME;
	/**
	 * Independent of FIRST_NAME, MIDDLE_NAME and LAST_NAME; setting the parts never rebuilds this
	 * value, and setting this never splits it.
	 */
	private String FULL_NAME;
	private String FATHERS_NAME;
	private String NAME_ORG1;
	private String NAME_ORG2;
	private String BUILDING;
	private String STR_SUPPL1;
	private String STR_SUPPL2;
	private String STR_SUPPL3;
	private String POST_CODE1;
	private String CITY1;
	/**
	 * Likewise independent of BUILDING, STREET, the HOUSE_NUM fields, CITY1, CITY2 and POST_CODE1;
	 * nothing here composes one from the others.
	 */
	private String FULL_ADDRESS;
	private String EMAIL_ADDRESS;
	private String MOBILE_NUMBER;
	private String TEL_NUMBER;
	private String HOUSE_NUM3;
	private String HOUSE_NUM1;
	private String HOUSE_NUM2;
	private String CITY2;
	private String CONSUM_CAT;
	/**
	 * Each of these four load and demand fields has a matching _CHAR field further down; the two
	 * forms are stored separately and never kept in step by this class.
	 */
	private String SANCTIONED_LOAD;
	private String CONNECTED_LOAD;
	private String CONTRACT_DEMAND;
	private String CONTRACT_DEMANDS;
	/**
	 * DIVISION and SUBDIVISION sit apart from DIVISION_CODE and SUBDIVISION_CODE, just as
	 * SECTION_ID sits apart from SECTION, so a caller filling one must fill its partner
	 * separately.
	 */
	private String DIVISION;
	private String SUBDIVISION;
	private String MRU;
	private String SECTION_ID;
	private String AREA_TYPE;
	private String STREET;
	private String LOCATION;
	private String HOME_CITY;
	private String PO_BOX_LOC;
	private String SANCTIONED_LOAD_CHAR;
	private String CONNECTED_LOAD_CHAR;
	private String CONTRACT_DEMAND_CHAR;
	private String CONTRACT_DEMANDS_CHAR;
	private String CURRENT_STATUS;
	private String E_MESSAGE;
	private String LT_HT;
	private String COMP_TEXT;
	private String LANGU;
	private String BPKIND;
	private String VKONT1;
	private String PHASE;
	private String FLAG;
	private String ACTIVE;
	private String SECTION; 
	private String DIVISION_CODE;
	private String SUBDIVISION_CODE;
	private String SM_FLAG;
	private String CONNECTION_TYPE;
	private String NET_METERING;
	private String TOD;
	private String LOAD_UNIT;
	private String METER_NUMBER;
	private String METER_MAKE;
	private String METER_OWNER;
	private String EQUIPMENT_NO;
	private String INSTALLATION;
	private String UTILITYID;
	/**
	 * The only non-String field, and a mutable Date: the setter stores the caller's reference and
	 * the getter hands back that same object.
	 */
	private Date DATE_OF_CONNECTION;

	/**
	 * Each getter returns the field as stored, or null if its setter was never called; each setter
	 * replaces the value outright.
	 */
	public String getREQUEST_NO() {
		return REQUEST_NO;
	}
	public void setREQUEST_NO(String value) {
		this.REQUEST_NO = value;
	}

	public String getOTP() {
		return OTP;
	}
	public void setOTP(String value) {
		this.OTP = value;
	}

	public String getSERVICE_CODE() {
		return SERVICE_CODE;
	}
	public void setSERVICE_CODE(String value) {
		this.SERVICE_CODE = value;
	}

	public String getCON_ID() {
		return CON_ID;
	}
	public void setCON_ID(String value) {
		this.CON_ID = value;
	}

	public String getTITLE_MEDI() {
		return TITLE_MEDI;
	}

	public void setTITLE_MEDI(String value) {
		this.TITLE_MEDI = value;
	}

	public String getACADEMIC_TITLE_TEXT() {
		return ACADEMIC_TITLE_TEXT;
	}

	public void setACADEMIC_TITLE_TEXT(String value) {
		this.ACADEMIC_TITLE_TEXT = value;
	}

	public String getFIRST_NAME() {
		return FIRST_NAME;
	}

	public void setFIRST_NAME(String value) {
		this.FIRST_NAME = value;
	}

	public String getLAST_NAME() {
		return LAST_NAME;
	}

	public void setLAST_NAME(String value) {
		this.LAST_NAME = value;
	}

	public String getMIDDLE_NAME() {
		return MIDDLE_NAME;
	}

	public void setMIDDLE_NAME(String value) {
		this.MIDDLE_NAME = value;
	}

	/**
	 * Returns only what was last set for FULL_NAME; it is not derived from the name parts.
	 */
	public String getFULL_NAME() {
		return FULL_NAME;
	}

	public void setFULL_NAME(String value) {
		this.FULL_NAME = value;
	}

	public String getFATHERS_NAME() {
		return FATHERS_NAME;
	}

	public void setFATHERS_NAME(String value) {
		this.FATHERS_NAME = value;
	}

	public String getNAME_ORG1() {
		return NAME_ORG1;
	}

	public void setNAME_ORG1(String value) {
		this.NAME_ORG1 = value;
	}

	public String getNAME_ORG2() {
		return NAME_ORG2;
	}

	public void setNAME_ORG2(String value) {
		this.NAME_ORG2 = value;
	}

	public String getBUILDING() {
		return BUILDING;
	}

	public void setBUILDING(String value) {
		this.BUILDING = value;
	}

	public String getSTR_SUPPL1() {
		return STR_SUPPL1;
	}

	public void setSTR_SUPPL1(String value) {
		this.STR_SUPPL1 = value;
	}

	public String getSTR_SUPPL2() {
		return STR_SUPPL2;
	}

	public void setSTR_SUPPL2(String value) {
		this.STR_SUPPL2 = value;
	}

	public String getSTR_SUPPL3() {
		return STR_SUPPL3;
	}

	public void setSTR_SUPPL3(String value) {
		this.STR_SUPPL3 = value;
	}

	public String getPOST_CODE1() {
		return POST_CODE1;
	}

	public void setPOST_CODE1(String value) {
		this.POST_CODE1 = value;
	}

	public String getCITY1() {
		return CITY1;
	}

	public void setCITY1(String value) {
		this.CITY1 = value;
	}

	public String getFULL_ADDRESS() {
		return FULL_ADDRESS;
	}

	public void setFULL_ADDRESS(String value) {
		this.FULL_ADDRESS = value;
	}

	public String getEMAIL_ADDRESS() {
		return EMAIL_ADDRESS;
	}

	public void setEMAIL_ADDRESS(String value) {
		this.EMAIL_ADDRESS = value;
	}

	public String getMOBILE_NUMBER() {
		return MOBILE_NUMBER;
	}

	public void setMOBILE_NUMBER(String value) {
		this.MOBILE_NUMBER = value;
	}

	public String getTEL_NUMBER() {
		return TEL_NUMBER;
	}

	public void setTEL_NUMBER(String value) {
		this.TEL_NUMBER = value;
	}

	public String getHOUSE_NUM3() {
		return HOUSE_NUM3;
	}

	public void setHOUSE_NUM3(String value) {
		this.HOUSE_NUM3 = value;
	}

	public String getHOUSE_NUM1() {
		return HOUSE_NUM1;
	}

	public void setHOUSE_NUM1(String value) {
		this.HOUSE_NUM1 = value;
	}

	public String getHOUSE_NUM2() {
		return HOUSE_NUM2;
	}

	public void setHOUSE_NUM2(String value) {
		this.HOUSE_NUM2 = value;
	}

	public String getCITY2() {
		return CITY2;
	}

	public void setCITY2(String value) {
		this.CITY2 = value;
	}

	public String getCONSUM_CAT() {
		return CONSUM_CAT;
	}

	public void setCONSUM_CAT(String value) {
		this.CONSUM_CAT = value;
	}

	/**
	 * Returns the raw text; a caller needing a number must convert it, for example with
	 * Double.parseDouble, and catch NumberFormatException for blank or malformed values.
	 */
	public String getSANCTIONED_LOAD() {
		return SANCTIONED_LOAD;
	}

	public void setSANCTIONED_LOAD(String value) {
		this.SANCTIONED_LOAD = value;
	}

	public String getCONNECTED_LOAD() {
		return CONNECTED_LOAD;
	}

	public void setCONNECTED_LOAD(String value) {
		this.CONNECTED_LOAD = value;
	}

	public String getCONTRACT_DEMAND() {
		return CONTRACT_DEMAND;
	}

	public void setCONTRACT_DEMAND(String value) {
		this.CONTRACT_DEMAND = value;
	}

	public String getCONTRACT_DEMANDS() {
		return CONTRACT_DEMANDS;
	}

	public void setCONTRACT_DEMANDS(String value) {
		this.CONTRACT_DEMANDS = value;
	}

	public String getDIVISION() {
		return DIVISION;
	}

	public void setDIVISION(String value) {
		this.DIVISION = value;
	}

	public String getSUBDIVISION() {
		return SUBDIVISION;
	}

	public void setSUBDIVISION(String value) {
		this.SUBDIVISION = value;
	}

	public String getMRU() {
		return MRU;
	}

	public void setMRU(String value) {
		this.MRU = value;
	}

	public String getSECTION_ID() {
		return SECTION_ID;
	}

	public void setSECTION_ID(String value) {
		this.SECTION_ID = value;
	}

	public String getAREA_TYPE() {
		return AREA_TYPE;
	}

	public void setAREA_TYPE(String value) {
		this.AREA_TYPE = value;
	}

	public String getSTREET() {
		return STREET;
	}

	public void setSTREET(String value) {
		this.STREET = value;
	}

	public String getLOCATION() {
		return LOCATION;
	}

	public void setLOCATION(String value) {
		this.LOCATION = value;
	}

	public String getHOME_CITY() {
		return HOME_CITY;
	}

	public void setHOME_CITY(String value) {
		this.HOME_CITY = value;
	}

	public String getPO_BOX_LOC() {
		return PO_BOX_LOC;
	}

	public void setPO_BOX_LOC(String value) {
		this.PO_BOX_LOC = value;
	}

	/**
	 * The text form kept alongside SANCTIONED_LOAD; the two may differ because neither setter
	 * touches the other.
	 */
	public String getSANCTIONED_LOAD_CHAR() {
		return SANCTIONED_LOAD_CHAR;
	}

	public void setSANCTIONED_LOAD_CHAR(String value) {
		this.SANCTIONED_LOAD_CHAR = value;
	}

	public String getCONNECTED_LOAD_CHAR() {
		return CONNECTED_LOAD_CHAR;
	}

	public void setCONNECTED_LOAD_CHAR(String value) {
		this.CONNECTED_LOAD_CHAR = value;
	}

	public String getCONTRACT_DEMAND_CHAR() {
		return CONTRACT_DEMAND_CHAR;
	}

	public void setCONTRACT_DEMAND_CHAR(String value) {
		this.CONTRACT_DEMAND_CHAR = value;
	}

	public String getCONTRACT_DEMANDS_CHAR() {
		return CONTRACT_DEMANDS_CHAR;
	}

	public void setCONTRACT_DEMANDS_CHAR(String value) {
		this.CONTRACT_DEMANDS_CHAR = value;
	}

	public String getCURRENT_STATUS() {
		return CURRENT_STATUS;
	}

	public void setCURRENT_STATUS(String value) {
		this.CURRENT_STATUS = value;
	}

	/**
	 * Holds whatever message text was set; the class never fills it itself.
	 */
	public String getE_MESSAGE() {
		return E_MESSAGE;
	}

	public void setE_MESSAGE(String value) {
		this.E_MESSAGE = value;
	}

	public String getLT_HT() {
		return LT_HT;
	}

	public void setLT_HT(String value) {
		this.LT_HT = value;
	}

	public String getCOMP_TEXT() {
		return COMP_TEXT;
	}

	public void setCOMP_TEXT(String value) {
		this.COMP_TEXT = value;
	}

	public String getLANGU() {
		return LANGU;
	}

	public void setLANGU(String value) {
		this.LANGU = value;
	}

	public String getBPKIND() {
		return BPKIND;
	}

	public void setBPKIND(String value) {
		this.BPKIND = value;
	}

	public String getVKONT1() {
		return VKONT1;
	}

	public void setVKONT1(String value) {
		this.VKONT1 = value;
	}

	public String getPHASE() {
		return PHASE;
	}

	public void setPHASE(String value) {
		this.PHASE = value;
	}

	public String getFLAG() {
		return FLAG;
	}

	public void setFLAG(String value) {
		this.FLAG = value;
	}

	public String getACTIVE() {
		return ACTIVE;
	}

	public void setACTIVE(String value) {
		this.ACTIVE = value;
	}

	public String getSECTION() {
		return SECTION;
	}

	public void setSECTION(String value) {
		this.SECTION = value;
	}

	public String getDIVISION_CODE() {
		return DIVISION_CODE;
	}

	public void setDIVISION_CODE(String value) {
		this.DIVISION_CODE = value;
	}

	public String getSUBDIVISION_CODE() {
		return SUBDIVISION_CODE;
	}

	public void setSUBDIVISION_CODE(String value) {
		this.SUBDIVISION_CODE = value;
	}

	public String getSM_FLAG() {
		return SM_FLAG;
	}

	public void setSM_FLAG(String value) {
		this.SM_FLAG = value;
	}

	public String getCONNECTION_TYPE() {
		return CONNECTION_TYPE;
	}

	public void setCONNECTION_TYPE(String value) {
		this.CONNECTION_TYPE = value;
	}

	public String getNET_METERING() {
		return NET_METERING;
	}

	public void setNET_METERING(String value) {
		this.NET_METERING = value;
	}

	public String getTOD() {
		return TOD;
	}

	public void setTOD(String value) {
		this.TOD = value;
	}

	public String getLOAD_UNIT() {
		return LOAD_UNIT;
	}

	public void setLOAD_UNIT(String value) {
		this.LOAD_UNIT = value;
	}

	public String getMETER_NUMBER() {
		return METER_NUMBER;
	}

	public void setMETER_NUMBER(String value) {
		this.METER_NUMBER = value;
	}

	public String getMETER_MAKE() {
		return METER_MAKE;
	}

	public void setMETER_MAKE(String value) {
		this.METER_MAKE = value;
	}

	public String getMETER_OWNER() {
		return METER_OWNER;
	}

	public void setMETER_OWNER(String value) {
		this.METER_OWNER = value;
	}

	public String getEQUIPMENT_NO() {
		return EQUIPMENT_NO;
	}

	public void setEQUIPMENT_NO(String value) {
		this.EQUIPMENT_NO = value;
	}

	public String getINSTALLATION() {
		return INSTALLATION;
	}

	public void setINSTALLATION(String value) {
		this.INSTALLATION = value;
	}

	public String getUTILITYID() {
		return UTILITYID;
	}

	public void setUTILITYID(String value) {
		this.UTILITYID = value;
	}

	/**
	 * Changing the returned Date also changes this object's state, since no copy is made.
	 */
	public Date getDATE_OF_CONNECTION() {
		return DATE_OF_CONNECTION;
	}

	/**
	 * Stores the given reference, so later changes by the caller to that Date show up here; null
	 * is accepted.
	 */
	public void setDATE_OF_CONNECTION(Date value) {
		this.DATE_OF_CONNECTION = value;
	}

	/**
	 * Returns null for every index, so ksoap2 gets no value from this object through the property
	 * interface.
	 */
	@Override
	public Object getProperty(int index) {
		return null;
	}

	/**
	 * With a count of 0, a serializer that loops from 0 to the count visits no properties, so this
	 * object is written as an element with no children and getProperty and getPropertyInfo are
	 * never reached that way.
	 */
	@Override
	public int getPropertyCount() {
		return 0;
	}

	/**
	 * Discards the value for any index, so parsing a SOAP response into this type through
	 * KvmSerializable leaves every field null; fields are filled only through the setters.
	 */
	@Override
    public void setProperty(int index, Object value) {
    }

	/**
	 * Writes nothing into info, so its name and type stay as the caller set them for every index.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		//index = information/serialization order index
	}
}
