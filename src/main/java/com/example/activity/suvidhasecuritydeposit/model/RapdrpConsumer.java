/*
 * Holds one consumer record as a plain mutable bean. It has dozens of private fields, all String
 * except a single Date, and each field has a getter that returns the stored reference and a setter
 * that overwrites it with no check, conversion or copy. Every field starts as null, so a reader
 * sees null for anything no setter has filled. No method reads or changes more than one field, so
 * values can be set in any order and there is no cross-field state to keep consistent. The class
 * also declares Serializable and ksoap2's KvmSerializable, whose four methods close the class.
 */
package com.example.activity.suvidhasecuritydeposit.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Because the class implements Serializable, every instance field must stay serializable for Java
 * object streams to accept an instance. String and Date both are, so adding a field of a
 * non-serializable type would make writing an instance throw NotSerializableException.
 */
public class RapdrpConsumer implements Serializable , KvmSerializable
{

    /**
     * Starts as RapdrpConsumer.class. Being static and not final, it is one shared slot, and any
     * assignment to it changes what every reader sees.
     */
    public static Class<RapdrpConsumer> CONSUMER_CLASS = RapdrpConsumer.class;
    
    /**
     * Every field below stays null until its setter runs, and the getters then return null rather
     * than an empty string, so callers must check before calling String methods on a result.
     */
    private String CON_ID;
    
    private String TITLE_MEDI;
    
    private String ACADEMIC_TITLE_TEXT;
    
    /**
     * FIRST_NAME, MIDDLE_NAME, LAST_NAME and FULL_NAME are stored independently. No method builds
     * FULL_NAME from the parts, so changing one part leaves FULL_NAME as it was unless its own
     * setter is also called.
     */
    private String FIRST_NAME;
    
    private String LAST_NAME;
    
    private String MIDDLE_NAME;
    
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
     * FULL_ADDRESS is likewise independent of BUILDING, STREET, the STR_SUPPL fields, POST_CODE1
     * and the city fields, so updating a part does not refresh it.
     */
    private String FULL_ADDRESS;
    
    private String EMAIL_ADDRESS;
    
    private String MOBILE_NUMBER;
    
    private String TEL_NUMBER;
    
    /**
     * HOUSE_NUM1, HOUSE_NUM2 and HOUSE_NUM3 are separate fields with no link between them; setting
     * one never fills or clears another.
     */
    private String HOUSE_NUM3;
    
    private String HOUSE_NUM1;
    
    private String HOUSE_NUM2;
    
    private String CITY2;
    
    private String CONSUM_CAT;
    
    /**
     * Load and demand values are kept as text, not numbers, so no parsing, unit handling or range
     * check happens here. A value such as "5" or "5.0" comes back exactly as set, and any
     * arithmetic must parse it first.
     */
    private String SANCTIONED_LOAD;
    
    private String CONNECTED_LOAD;
    
    private String CONTRACT_DEMAND;
    
    /**
     * CONTRACT_DEMAND and CONTRACT_DEMANDS differ only by a trailing S, yet each has its own field
     * and accessors. Calling the wrong setter leaves the intended field null.
     */
    private String CONTRACT_DEMANDS;
    
    private String DIVISION;
    
    private String SUBDIVISION;
    
    private String MRU;
    
    private String SECTION_ID;
    
    private String AREA_TYPE;
    
    private String STREET;
    
    private String LOCATION;
    
    private String HOME_CITY;
    
    private String PO_BOX_LOC;
    
    /**
     * Each _CHAR field is separate from the same-named field without the suffix. Setting one does
     * not touch the other, so the two can disagree.
     */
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
    /**
     * Nothing ties LOAD_UNIT to the load or demand fields, so code that combines a value with its
     * unit must read both fields itself.
     */
    private String LOAD_UNIT;     
    private String METER_NUMBER;    
    private String METER_MAKE;    
    private String METER_OWNER;    
    private String EQUIPMENT_NO;    
    private String INSTALLATION; 
    
    /**
     * This is the only non-String field. The setter stores the caller's Date reference and the
     * getter hands back that same object, so calling setTime on either reference changes the value
     * this record holds.
     */
    private Date DATE_OF_CONNECTION;
    
    private String UTILITYID;
    
    private String AREA;
 
    private String APP_VERSION;
    
    private String SERVICE_CODE;
    
    private String OTP;
    
    private String REQUEST_NO;
    
    /**
     * Unlike DATE_OF_CONNECTION, APPOINTMENT_DATE is plain text. No format is enforced, so
     * comparing or sorting appointment dates needs parsing by the caller.
     */
    private String APPOINTMENT_DATE;

    /**
     * The accessors for AREA, APP_VERSION and APPOINTMENT_DATE come first, and the rest roughly
     * follow field order. Every pair does a direct read or write of one field.
     */
    public String getAREA() {
		return AREA;
	}
	public void setAREA(String aREA) {
		AREA = aREA;
	}
	public String getAPP_VERSION() {
		return APP_VERSION;
	}
	public void setAPP_VERSION(String aPP_VERSION) {
		APP_VERSION = aPP_VERSION;
	}
	public String getAPPOINTMENT_DATE() {
		return APPOINTMENT_DATE;
	}
	public void setAPPOINTMENT_DATE(String aPPOINTMENT_DATE) {
		APPOINTMENT_DATE = aPPOINTMENT_DATE;
	}
	/**
	 * Getters return the stored reference directly. Strings are immutable, so handing them out
	 * cannot change this object.
	 */
	public String getCON_ID() {
		return CON_ID;
	}
	/**
	 * Like every setter, this stores null or an empty string as given. For example,
	 * setCON_ID(null) after setCON_ID("123") makes getCON_ID return null again.
	 */
	public void setCON_ID(String cON_ID) {
		CON_ID = cON_ID;
	}
	public String getTITLE_MEDI() {
		return TITLE_MEDI;
	}
	public void setTITLE_MEDI(String tITLE_MEDI) {
		TITLE_MEDI = tITLE_MEDI;
	}
	public String getACADEMIC_TITLE_TEXT() {
		return ACADEMIC_TITLE_TEXT;
	}
	public void setACADEMIC_TITLE_TEXT(String aCADEMIC_TITLE_TEXT) {
		ACADEMIC_TITLE_TEXT = aCADEMIC_TITLE_TEXT;
	}
	public String getFIRST_NAME() {
		return FIRST_NAME;
	}
	public void setFIRST_NAME(String fIRST_NAME) {
		FIRST_NAME = fIRST_NAME;
	}
	public String getLAST_NAME() {
		return LAST_NAME;
	}
	public void setLAST_NAME(String lAST_NAME) {
		LAST_NAME = lAST_NAME;
	}
	public String getMIDDLE_NAME() {
		return MIDDLE_NAME;
	}
	public void setMIDDLE_NAME(String mIDDLE_NAME) {
		MIDDLE_NAME = mIDDLE_NAME;
	}
	public String getFULL_NAME() {
		return FULL_NAME;
	}
	public void setFULL_NAME(String fULL_NAME) {
		FULL_NAME = fULL_NAME;
	}
	public String getFATHERS_NAME() {
		return FATHERS_NAME;
	}
	public void setFATHERS_NAME(String fATHERS_NAME) {
		FATHERS_NAME = fATHERS_NAME;
	}
	public String getNAME_ORG1() {
		return NAME_ORG1;
	}
	public void setNAME_ORG1(String nAME_ORG1) {
		NAME_ORG1 = nAME_ORG1;
	}
	public String getNAME_ORG2() {
		return NAME_ORG2;
	}
	public void setNAME_ORG2(String nAME_ORG2) {
		NAME_ORG2 = nAME_ORG2;
	}
	public String getBUILDING() {
		return BUILDING;
	}
	public void setBUILDING(String bUILDING) {
		BUILDING = bUILDING;
	}
	public String getSTR_SUPPL1() {
		return STR_SUPPL1;
	}
	public void setSTR_SUPPL1(String sTR_SUPPL1) {
		STR_SUPPL1 = sTR_SUPPL1;
	}
	
	public String getSTR_SUPPL2() {
		return STR_SUPPL2;
	}
	public void setSTR_SUPPL2(String sTR_SUPPL2) {
		STR_SUPPL2 = sTR_SUPPL2;
	}
	public String getSTR_SUPPL3() {
		return STR_SUPPL3;
	}
	public void setSTR_SUPPL3(String sTR_SUPPL3) {
		STR_SUPPL3 = sTR_SUPPL3;
	}
	
	
	
	
	
	public String getPOST_CODE1() {
		return POST_CODE1;
	}
	public void setPOST_CODE1(String pOST_CODE1) {
		POST_CODE1 = pOST_CODE1;
	}
	public String getCITY1() {
		return CITY1;
	}
	public void setCITY1(String cITY1) {
		CITY1 = cITY1;
	}
	public String getFULL_ADDRESS() {
		return FULL_ADDRESS;
	}
	public void setFULL_ADDRESS(String fULL_ADDRESS) {
		FULL_ADDRESS = fULL_ADDRESS;
	}
	public String getEMAIL_ADDRESS() {
		return EMAIL_ADDRESS;
	}
	public void setEMAIL_ADDRESS(String eMAIL_ADDRESS) {
		EMAIL_ADDRESS = eMAIL_ADDRESS;
	}
	public String getMOBILE_NUMBER() {
		return MOBILE_NUMBER;
	}
	public void setMOBILE_NUMBER(String mOBILE_NUMBER) {
		MOBILE_NUMBER = mOBILE_NUMBER;
	}
	public String getTEL_NUMBER() {
		return TEL_NUMBER;
	}
	public void setTEL_NUMBER(String tEL_NUMBER) {
		TEL_NUMBER = tEL_NUMBER;
	}
	public String getHOUSE_NUM3() {
		return HOUSE_NUM3;
	}
	public void setHOUSE_NUM3(String hOUSE_NUM3) {
		HOUSE_NUM3 = hOUSE_NUM3;
	}
	
	public String getHOUSE_NUM1() {
		return HOUSE_NUM1;
	}
	public void setHOUSE_NUM1(String hOUSE_NUM1) {
		HOUSE_NUM1 = hOUSE_NUM1;
	}
	public String getHOUSE_NUM2() {
		return HOUSE_NUM2;
	}
	public void setHOUSE_NUM2(String hOUSE_NUM2) {
		HOUSE_NUM2 = hOUSE_NUM2;
	}
	
	
	
	
	public String getCITY2() {
		return CITY2;
	}
	public void setCITY2(String cITY2) {
		CITY2 = cITY2;
	}
	public String getCONSUM_CAT() {
		return CONSUM_CAT;
	}
	public void setCONSUM_CAT(String cONSUM_CAT) {
		CONSUM_CAT = cONSUM_CAT;
	}
	public String getSANCTIONED_LOAD() {
		return SANCTIONED_LOAD;
	}
	public void setSANCTIONED_LOAD(String sANCTIONED_LOAD) {
		SANCTIONED_LOAD = sANCTIONED_LOAD;
	}
	public String getCONNECTED_LOAD() {
		return CONNECTED_LOAD;
	}
	public void setCONNECTED_LOAD(String cONNECTED_LOAD) {
		CONNECTED_LOAD = cONNECTED_LOAD;
	}
	public String getCONTRACT_DEMAND() {
		return CONTRACT_DEMAND;
	}
	public void setCONTRACT_DEMAND(String cONTRACT_DEMAND) {
		CONTRACT_DEMAND = cONTRACT_DEMAND;
	}
	public String getCONTRACT_DEMANDS() {
		return CONTRACT_DEMANDS;
	}
	public void setCONTRACT_DEMANDS(String cONTRACT_DEMANDS) {
		CONTRACT_DEMANDS = cONTRACT_DEMANDS;
	}
	public String getDIVISION() {
		return DIVISION;
	}
	public void setDIVISION(String dIVISION) {
		DIVISION = dIVISION;
	}
	public String getSUBDIVISION() {
		return SUBDIVISION;
	}
	public void setSUBDIVISION(String sUBDIVISION) {
		SUBDIVISION = sUBDIVISION;
	}
	public String getMRU() {
		return MRU;
	}
	public void setMRU(String mRU) {
		MRU = mRU;
	}
	public String getSECTION_ID() {
		return SECTION_ID;
	}
	public void setSECTION_ID(String sECTION_ID) {
		SECTION_ID = sECTION_ID;
	}
	public String getAREA_TYPE() {
		return AREA_TYPE;
	}
	public void setAREA_TYPE(String aREA_TYPE) {
		AREA_TYPE = aREA_TYPE;
	}


	public String getSTREET() {
		return STREET;
	}
	public void setSTREET(String sTREET) {
		STREET = sTREET;
	}
	public String getLOCATION() {
		return LOCATION;
	}
	public void setLOCATION(String lOCATION) {
		LOCATION = lOCATION;
	}
	public String getHOME_CITY() {
		return HOME_CITY;
	}
	public void setHOME_CITY(String hOME_CITY) {
		HOME_CITY = hOME_CITY;
	}
	public String getPO_BOX_LOC() {
		return PO_BOX_LOC;
	}
	public void setPO_BOX_LOC(String pO_BOX_LOC) {
		PO_BOX_LOC = pO_BOX_LOC;
	}
	
	public String getSANCTIONED_LOAD_CHAR() {
		return SANCTIONED_LOAD_CHAR;
	}
	public void setSANCTIONED_LOAD_CHAR(String sANCTIONED_LOAD_CHAR) {
		SANCTIONED_LOAD_CHAR = sANCTIONED_LOAD_CHAR;
	}
	public String getCONNECTED_LOAD_CHAR() {
		return CONNECTED_LOAD_CHAR;
	}
	public void setCONNECTED_LOAD_CHAR(String cONNECTED_LOAD_CHAR) {
		CONNECTED_LOAD_CHAR = cONNECTED_LOAD_CHAR;
	}
	public String getCONTRACT_DEMAND_CHAR() {
		return CONTRACT_DEMAND_CHAR;
	}
	public void setCONTRACT_DEMAND_CHAR(String cONTRACT_DEMAND_CHAR) {
		CONTRACT_DEMAND_CHAR = cONTRACT_DEMAND_CHAR;
	}
	public String getCONTRACT_DEMANDS_CHAR() {
		return CONTRACT_DEMANDS_CHAR;
	}
	public void setCONTRACT_DEMANDS_CHAR(String cONTRACT_DEMANDS_CHAR) {
		CONTRACT_DEMANDS_CHAR = cONTRACT_DEMANDS_CHAR;
	}
	
	
	
	public String getCURRENT_STATUS() {
		return CURRENT_STATUS;
	}
	public void setCURRENT_STATUS(String cURRENT_STATUS) {
		CURRENT_STATUS = cURRENT_STATUS;
	}
	public String getE_MESSAGE() {
		return E_MESSAGE;
	}
	public void setE_MESSAGE(String e_MESSAGE) {
		E_MESSAGE = e_MESSAGE;
	}
	public String getLT_HT() {
		return LT_HT;
	}
	public void setLT_HT(String lT_HT) {
		LT_HT = lT_HT;
	}
	public String getCOMP_TEXT() {
		return COMP_TEXT;
	}
	public void setCOMP_TEXT(String cOMP_TEXT) {
		COMP_TEXT = cOMP_TEXT;
	}
	public String getLANGU() {
		return LANGU;
	}
	public void setLANGU(String lANGU) {
		LANGU = lANGU;
	}
	public String getBPKIND() {
		return BPKIND;
	}
	public void setBPKIND(String bPKIND) {
		BPKIND = bPKIND;
	}
	public String getVKONT1() {
		return VKONT1;
	}
	public void setVKONT1(String vKONT1) {
		VKONT1 = vKONT1;
	}
	public String getPHASE() {
		return PHASE;
	}
	public void setPHASE(String pHASE) {
		PHASE = pHASE;
	}
	public String getFLAG() {
		return FLAG;
	}
	public void setFLAG(String fLAG) {
		FLAG = fLAG;
	}
	public String getACTIVE() {
		return ACTIVE;
	}
	public void setACTIVE(String aCTIVE) {
		ACTIVE = aCTIVE;
	}
	public String getSECTION() {
		return SECTION;
	}
	public void setSECTION(String sECTION) {
		SECTION = sECTION;
	}
	public String getDIVISION_CODE() {
		return DIVISION_CODE;
	}
	public void setDIVISION_CODE(String dIVISION_CODE) {
		DIVISION_CODE = dIVISION_CODE;
	}
	public String getSUBDIVISION_CODE() {
		return SUBDIVISION_CODE;
	}
	public void setSUBDIVISION_CODE(String sUBDIVISION_CODE) {
		SUBDIVISION_CODE = sUBDIVISION_CODE;
	}
	public String getSM_FLAG() {
		return SM_FLAG;
	}
	public void setSM_FLAG(String sM_FLAG) {
		SM_FLAG = sM_FLAG;
	}
	public String getCONNECTION_TYPE() {
		return CONNECTION_TYPE;
	}
	public void setCONNECTION_TYPE(String cONNECTION_TYPE) {
		CONNECTION_TYPE = cONNECTION_TYPE;
	}
	public String getNET_METERING() {
		return NET_METERING;
	}
	public void setNET_METERING(String nET_METERING) {
		NET_METERING = nET_METERING;
	}
	public String getTOD() {
		return TOD;
	}
	public void setTOD(String tOD) {
		TOD = tOD;
	}
	public String getLOAD_UNIT() {
		return LOAD_UNIT;
	}
	public void setLOAD_UNIT(String lOAD_UNIT) {
		LOAD_UNIT = lOAD_UNIT;
	}
	public String getMETER_NUMBER() {
		return METER_NUMBER;
	}
	public void setMETER_NUMBER(String mETER_NUMBER) {
		METER_NUMBER = mETER_NUMBER;
	}
	public String getMETER_MAKE() {
		return METER_MAKE;
	}
	public void setMETER_MAKE(String mETER_MAKE) {
		METER_MAKE = mETER_MAKE;
	}
	public String getMETER_OWNER() {
		return METER_OWNER;
	}
	public void setMETER_OWNER(String mETER_OWNER) {
		METER_OWNER = mETER_OWNER;
	}
	public String getEQUIPMENT_NO() {
		return EQUIPMENT_NO;
	}
	public void setEQUIPMENT_NO(String eQUIPMENT_NO) {
		EQUIPMENT_NO = eQUIPMENT_NO;
	}
	public String getINSTALLATION() {
		return INSTALLATION;
	}
	public void setINSTALLATION(String iNSTALLATION) {
		INSTALLATION = iNSTALLATION;
	}
	public String getUTILITYID() {
		return UTILITYID;
	}
	public void setUTILITYID(String uTILITYID) {
		UTILITYID = uTILITYID;
	}
	
	
	
	public Date getDATE_OF_CONNECTION() {
		return DATE_OF_CONNECTION;
	}
	/**
	 * Passing null clears the date. Passing a Date the caller keeps using shares that object
	 * rather than copying it.
	 */
	public void setDATE_OF_CONNECTION(Date dATE_OF_CONNECTION) {
		DATE_OF_CONNECTION = dATE_OF_CONNECTION;
	}
	public String getSERVICE_CODE() {
		return SERVICE_CODE;
	}
	public void setSERVICE_CODE(String sERVICE_CODE) {
		SERVICE_CODE = sERVICE_CODE;
	}
	public String getOTP() {
		return OTP;
	}
	public void setOTP(String oTP) {
		OTP = oTP;
	}
	
	public String getREQUEST_NO() {
		return REQUEST_NO;
	}
	public void setREQUEST_NO(String rEQUEST_NO) {
		REQUEST_NO = rEQUEST_NO;
	}
	
	/**
	 * Returns null for any index, including negative or out-of-range ones, and throws no
	 * exception.
	 */
	@Override
	public Object getProperty(int index) 
	{
		return null;
	}

	/**
	 * Returns 0, so a loop over indexes 0 to getPropertyCount() - 1 visits none and never reaches
	 * getProperty or getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() 
	{
		return 0;
	}

	/**
	 * Leaves the passed PropertyInfo unchanged for every index, so its name and type keep whatever
	 * the caller set before the call.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		
	}

	/**
	 * Ignores both arguments and changes no field, so values reach this object only through the
	 * named setters.
	 */
	@Override
	public void setProperty(int index, Object value) {
		
	}
	
}
