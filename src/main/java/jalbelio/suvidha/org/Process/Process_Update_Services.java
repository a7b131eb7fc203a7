/*
 * Wraps the calls in WebService_UpdateServices and turns their string replies into app objects.
 * The OTP methods reduce a reply to a serial number or "FAIL", and the update, go-green, load and
 * version calls pass the reply through unchanged. Consumer lookups parse a JSON array into a
 * Consumer_Rapdrp or a Consumer, and convertConsumer_RapdrptoConsumer maps the first form onto the
 * second, deriving demand type and load from the tariff. A fetched tariff list is narrowed by the
 * three filter methods, each of which returns a new list, and a status list is fetched and sorted
 * by its order number.
 */
package jalbelio.suvidha.org.Process;

import android.content.Context;

import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.Consumer_Rapdrp;
import jalbelio.suvidha.org.data.Status;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.webservice.WebService_UpdateServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Process_Update_Services {

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	Context context;

	public Process_Update_Services()
	{

	}
	public Process_Update_Services(Context context){
		this.context = context;
	}
	/**
	 * Reduces the web service reply to a serial number: "SR_NO:123" gives "123", and null or any
	 * reply starting with "FAIL" gives "FAIL". Any other non-null reply is returned as it came.
	 * Callers pass the returned number to verifyOtp together with the code the user typed.
	 */
	public String sendOtp(String mobileNo, String serviceId, String section){
		String result = WebService_UpdateServices.sendOtp(mobileNo, serviceId, section);
		String srNo = result;
		if(result != null && !result.startsWith("FAIL") && result.startsWith("SR_NO:")){
			// Only the text between the first and second colon is kept, so "SR_NO:12:34" would
			// give "12".
			srNo = result.split(":")[1];
		} else if(result == null || (result != null && result.startsWith("FAIL"))){
			srNo = "FAIL";
		}
		return srNo;
	}
	/**
	 * Same reply handling as the three-argument overload, but it goes through sendOtpNew and also
	 * sends the consumer id.
	 */
	public String sendOtp(String mobileNo, String serviceId, String section, String conId){
		String result = WebService_UpdateServices.sendOtpNew(mobileNo, serviceId, section, conId);
		String srNo = result;
		if(result != null && !result.startsWith("FAIL") && result.startsWith("SR_NO:")){
			srNo = result.split(":")[1];
		} else if(result == null || (result != null && result.startsWith("FAIL"))){
			srNo = "FAIL";
		}
		return srNo;
	}
	/**
	 * Returns the raw reply; any reading of success or failure is left to the caller.
	 */
	public String verifyOtp(String srNo, String otp){
		return WebService_UpdateServices.verifyOtp(srNo, otp);
	}
	/**
	 * The field-by-field form of the contact update; the Consumer overload sends the same kind of
	 * request through sendFormUpdateContactsNew.
	 */
	public String sendFormUpdateContacts(String srNo, String serviceId, String preValue,
										 String updValue, String div, String subDiv, String section, String mobile,
										 String conId, String apdrp, String appSource, String appVersion){
		return WebService_UpdateServices.sendFormUpdateContacts(srNo, serviceId, preValue, updValue,
				div, subDiv, section, mobile, conId, apdrp, appSource, appVersion);
	}
	public String sendFormUpdateContacts(Consumer consumer) {
		return WebService_UpdateServices.sendFormUpdateContactsNew(consumer);
	}
	/**
	 * The RAPDRP and non-RAPDRP go-green updates are separate endpoints, so the caller has to pick
	 * the one matching the consumer's area type.
	 */
	public String updateGoGreenNonRapdrp(Consumer consumer){
		return WebService_UpdateServices.updateGoGreenNonRapdrp(consumer);
	}
	public String updateGoGreenRapdrp(Consumer consumer){
		return WebService_UpdateServices.updateGoGreenRapdrp(consumer);
	}
	public String validateLoad(Consumer consumer, String phase, String load) {
		return WebService_UpdateServices.validateLoad(consumer, phase, load);
	}
	public String getLatestVersion(){
		return WebService_UpdateServices.getLatestVersion();
	}
	/**
	 * Returns null only when the web service gives null. Any non-null reply gives a
	 * Consumer_Rapdrp, which stays empty if the reply is not a JSON array or fails to parse.
	 * convertConsumer_RapdrptoConsumer detects that empty case by checking FIRST_NAME and
	 * CONSUM_CAT.
	 */
	public Consumer_Rapdrp getRapdrpConsumerDetails(String consId){
		Consumer_Rapdrp consumer_rapdrp = null;

		String result = WebService_UpdateServices.getRapdrpConsumerDetailsHGB(consId);
		if(result != null)
		{
			// Created before parsing, so a reply that isn't an array still returns an object
			// rather than null.
			consumer_rapdrp = new Consumer_Rapdrp();

			try
			{
				// Peeks at the first JSON value to tell an array from an object or a plain string.
				// Only an array is read; anything else leaves the object empty.
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONArray)
				{
					JSONArray jsonArray =  new JSONArray(result);

					// All elements write into the same object, so with several elements a later
					// one overwrites the fields set by an earlier one.
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// Each field sits in its own try because getString throws when a key is
						// missing. One absent key then only skips that field instead of ending the
						// whole record.
						try
						{
							consumer_rapdrp.setTITLE_MEDI(jsonObject.getString("TITLE_MEDI"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setACADEMIC_TITLE_TEXT(jsonObject.getString("ACADEMIC_TITLE_TEXT"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setFIRST_NAME(jsonObject.getString("FIRST_NAME"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setLAST_NAME(jsonObject.getString("LAST_NAME"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setMIDDLE_NAME(jsonObject.getString("MIDDLE_NAME"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setFULL_NAME(jsonObject.getString("FULL_NAME"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setFATHERS_NAME(jsonObject.getString("FATHERS_NAME"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setNAME_ORG1(jsonObject.getString("NAME_ORG1"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setNAME_ORG2(jsonObject.getString("NAME_ORG2"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setBUILDING(jsonObject.getString("BUILDING"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSTR_SUPPL1(jsonObject.getString("STR_SUPPL1"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSTR_SUPPL2(jsonObject.getString("STR_SUPPL2"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSTR_SUPPL3(jsonObject.getString("STR_SUPPL3"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setPOST_CODE1(jsonObject.getString("POST_CODE1"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCITY1(jsonObject.getString("CITY1"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setFULL_ADDRESS(jsonObject.getString("FULL_ADDRESS"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setEMAIL_ADDRESS(jsonObject.getString("EMAIL_ADDRESS"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setMOBILE_NUMBER(jsonObject.getString("MOBILE_NUMBER"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setTEL_NUMBER(jsonObject.getString("TEL_NUMBER"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setHOUSE_NUM3(jsonObject.getString("HOUSE_NUM3"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setHOUSE_NUM1(jsonObject.getString("HOUSE_NUM1"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setHOUSE_NUM2(jsonObject.getString("HOUSE_NUM2"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCITY2(jsonObject.getString("CITY2"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONSUM_CAT(jsonObject.getString("CONSUM_CAT"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSANCTIONED_LOAD(jsonObject.getString("SANCTIONED_LOAD"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONNECTED_LOAD(jsonObject.getString("CONNECTED_LOAD"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONTRACT_DEMAND(jsonObject.getString("CONTRACT_DEMAND"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONTRACT_DEMANDS(jsonObject.getString("CONTRACT_DEMANDS"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setDIVISION(jsonObject.getString("DIVISION"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSUBDIVISION(jsonObject.getString("SUBDIVISION"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setMRU(jsonObject.getString("MRU"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSECTION_ID(jsonObject.getString("SECTION_ID"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setAREA_TYPE(jsonObject.getString("AREA_TYPE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSTREET(jsonObject.getString("STREET"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setLOCATION(jsonObject.getString("LOCATION"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setHOME_CITY(jsonObject.getString("HOME_CITY"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setPO_BOX_LOC(jsonObject.getString("PO_BOX_LOC"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSANCTIONED_LOAD_CHAR(jsonObject.getString("SANCTIONED_LOAD_CHAR"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONNECTED_LOAD_CHAR(jsonObject.getString("CONNECTED_LOAD_CHAR"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONTRACT_DEMAND_CHAR(jsonObject.getString("CONTRACT_DEMAND_CHAR"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONTRACT_DEMANDS_CHAR(jsonObject.getString("CONTRACT_DEMANDS_CHAR"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCURRENT_STATUS(jsonObject.getString("CURRENT_STATUS"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setE_MESSAGE(jsonObject.getString("E_MESSAGE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setLT_HT(jsonObject.getString("LT_HT"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCOMP_TEXT(jsonObject.getString("COMP_TEXT"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setLANGU(jsonObject.getString("LANGU"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setBPKIND(jsonObject.getString("BPKIND"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setVKONT1(jsonObject.getString("VKONT1"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setPHASE(jsonObject.getString("PHASE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setFLAG(jsonObject.getString("FLAG"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setACTIVE(jsonObject.getString("ACTIVE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSECTION(jsonObject.getString("SECTION"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setDIVISION_CODE(jsonObject.getString("DIVISION_CODE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSUBDIVISION_CODE(jsonObject.getString("SUBDIVISION_CODE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setSM_FLAG(jsonObject.getString("SM_FLAG"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setCONNECTION_TYPE(jsonObject.getString("CONNECTION_TYPE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setNET_METERING(jsonObject.getString("NET_METERING"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setTOD(jsonObject.getString("TOD"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setLOAD_UNIT(jsonObject.getString("LOAD_UNIT"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setMETER_NUMBER(jsonObject.getString("METER_NUMBER"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setMETER_MAKE(jsonObject.getString("METER_MAKE"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setMETER_OWNER(jsonObject.getString("METER_OWNER"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setEQUIPMENT_NO(jsonObject.getString("EQUIPMENT_NO"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setINSTALLATION(jsonObject.getString("INSTALLATION"));
						}
						catch (Exception e){e.printStackTrace();}

						try
						{
							consumer_rapdrp.setUTILITYID(jsonObject.getString("UTILITYID"));
						}
						catch (Exception e){e.printStackTrace();}

						// Created inside the loop, so each element gets its own formatter.
						SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");

						// Unlike the fields above, this lookup is outside a per-field try. A
						// missing key throws out to the outer JSONException catch, which ends the
						// loop while keeping the fields already set.
						String dateOfConnection = jsonObject.getString("DATE_OF_CONNECTION");
						
						try
						{
							if(dateOfConnection != null && dateOfConnection.length() > 0)
							{
								// parse reads from the start of the text and can stop before the
								// end, so "2015-03-07" and a value with a trailing time part both
								// give the same day. A malformed date is caught below and leaves
								// the date unset.
								Date date = sdf.parse(dateOfConnection);
								consumer_rapdrp.setDATE_OF_CONNECTION(date);
							}
						}
						catch (ParseException e){e.printStackTrace();}

					}

				}
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return consumer_rapdrp;
	}
	/**
	 * Maps RAPDRP field names onto Consumer and derives demand type, load and consumer type from
	 * the tariff and BPKIND. A null input, or an empty record (unknown id), gives null.
	 */
	public Consumer convertConsumer_RapdrptoConsumer(Consumer_Rapdrp consumer_rapdrp) {
		Consumer consumer = null;

		// A record with neither a first name nor a category is treated as not found, which is the
		// case for the empty object getRapdrpConsumerDetails returns on a failed parse.
		if(consumer_rapdrp != null && (consumer_rapdrp.getFIRST_NAME() != null || consumer_rapdrp.getCONSUM_CAT() != null))
		{
			consumer = new Consumer();

			consumer.setConId(consumer_rapdrp.getCON_ID());
			consumer.setAreaType("RAPDRP");
			// String concatenation turns a null part into the text "null". For example, title
			// "Mr", first name "A", no middle name and last name "B" gives "Mr A null B".
			consumer.setName(consumer_rapdrp.getTITLE_MEDI()+" "+consumer_rapdrp.getFIRST_NAME()+" "
					+consumer_rapdrp.getMIDDLE_NAME()+" "+consumer_rapdrp.getLAST_NAME());
			consumer.setFathersName(consumer_rapdrp.getFATHERS_NAME());
			consumer.setBuilding(consumer_rapdrp.getBUILDING());
			consumer.setStreet(consumer_rapdrp.getSTREET());
			consumer.setAddressRAPDRPLine1(consumer_rapdrp.getSTR_SUPPL1());
			consumer.setAddressRAPDRPLine2(consumer_rapdrp.getSTR_SUPPL2());
			consumer.setAddressRAPDRPLine3(consumer_rapdrp.getSTR_SUPPL3());
			consumer.setDistrict(consumer_rapdrp.getCITY1());
			consumer.setCity(consumer_rapdrp.getCITY2());
			consumer.setPinCode(consumer_rapdrp.getPOST_CODE1());
			// Built from the values just stored on consumer, so it must stay after those setters.
			// It always has eight comma-separated parts, even when some of them are null.
			consumer.setAddress(consumer.getBuilding()+","+consumer.getStreet()+","+consumer.getAddressRAPDRPLine1()
					+","+consumer.getAddressRAPDRPLine2()+","+consumer.getAddressRAPDRPLine3()+","+
					consumer.getDistrict()+","+consumer.getCity()+","+consumer.getPinCode());
			consumer.setMobileNo(consumer_rapdrp.getMOBILE_NUMBER());
			consumer.setDivisionName(consumer_rapdrp.getDIVISION());
			consumer.setSubDivisionName(consumer_rapdrp.getSUBDIVISION());
			consumer.setSectionName(consumer_rapdrp.getSECTION());
			consumer.setTariffId(consumer_rapdrp.getCONSUM_CAT());
			consumer.setPhase(consumer_rapdrp.getPHASE());
			consumer.setMeterNo(consumer_rapdrp.getMETER_NUMBER());
			consumer.setSubDivisionId(consumer_rapdrp.getSUBDIVISION_CODE());
			consumer.setSectionId(consumer_rapdrp.getSECTION_ID());
			consumer.setDivisionId(consumer_rapdrp.getDIVISION_CODE());
			consumer.setLoadUnit(consumer_rapdrp.getLOAD_UNIT());
			consumer.setEmail(consumer_rapdrp.getEMAIL_ADDRESS());

			// The branches are tested in order and the first match wins. The exact names are
			// mostly covered by the prefixes, but they decide a few cases: "IAS-IIM" falls in the
			// first branch and takes CONTRACT_DEMANDS, while other "IAS-IM…" ids take
			// CONNECTED_LOAD. "LTEV" matches no prefix and is caught only by its exact name,
			// giving SL. A tariff matching no branch leaves demand type and load unset.
			if(consumer.getTariffId() == null)
			{
				// No tariff: demand type and load stay unset.
			}
			else if(consumer.getTariffId().equals("DS-IID") || consumer.getTariffId().equals("DS-IIID")
					|| consumer.getTariffId().equals("NDS-IID(A)") || consumer.getTariffId().equals("NDS-IID(B)")
					|| consumer.getTariffId().equals("PUBWW") || consumer.getTariffId().equals("LTIS-ID")
					|| consumer.getTariffId().equals("LTIS-IID") || consumer.getTariffId().equals("IAS-IIM")
					|| consumer.getTariffId().startsWith("DS") || consumer.getTariffId().startsWith("NDS")
					|| consumer.getTariffId().startsWith("LTIS") || consumer.getTariffId().startsWith("PUBWW"))
			{
				consumer.setDemandType("CS");
				consumer.setLoad(consumer_rapdrp.getCONTRACT_DEMANDS());
			}
			else if(consumer.getTariffId().startsWith("HTS"))
			{
				consumer.setDemandType("CS");
				consumer.setLoad(consumer_rapdrp.getCONTRACT_DEMANDS());
			}
			else if(consumer.getTariffId().equals("SS-I") || consumer.getTariffId().equals("KJ_BPL_MTR")
					|| consumer.getTariffId().equals("LTEV") || consumer.getTariffId().equals("SS-II")
					|| consumer.getTariffId().startsWith("SS") || consumer.getTariffId().startsWith("KJ"))
			{
				consumer.setDemandType("SL");
				consumer.setLoad(consumer_rapdrp.getSANCTIONED_LOAD());
			}
			else if(consumer.getTariffId().startsWith("IAS-IM") || consumer.getTariffId().startsWith("HGN"))
			{
				consumer.setDemandType("CL");
				consumer.setLoad(consumer_rapdrp.getCONNECTED_LOAD());
			}

			consumer.setLoadUnit(consumer_rapdrp.getLOAD_UNIT());

			// BPKIND codes map to consumer types: 0040 and 0060 give CGO, 0030 and 0050 give SGO,
			// and any other value, null included, gives NORMAL.
			if("0040".equals(consumer_rapdrp.getBPKIND()) || "0060".equals(consumer_rapdrp.getBPKIND()))
				consumer.setConsumerType("CGO");
			else if("0030".equals(consumer_rapdrp.getBPKIND()) || "0050".equals(consumer_rapdrp.getBPKIND()))
				consumer.setConsumerType("SGO");
			else
				consumer.setConsumerType("NORMAL");

			consumer.setPrepaidStatus(consumer_rapdrp.getSM_FLAG());

		}

		return consumer;
	}
	/**
	 * A non-null reply always gives a non-null Consumer, empty if the reply is not an array. All
	 * fields come from plain getString calls, so the first missing key jumps to the outer catch
	 * and returns the consumer with only the fields set before that key.
	 */
	public Consumer getNonRapdrpConsumerDetails(String consumerId) {
		Consumer consumer = null;
		String result  = WebService_UpdateServices.getNonRapdrpConsumerDetails(consumerId);
		
		if(result != null)
		{
			consumer = new Consumer();
			try
			{
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONArray)
				{
					JSONArray jsonArray =  new JSONArray(result);
					consumer = new Consumer();
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						consumer.setConId(jsonObject.getString("CON_ID"));
						consumer.setName(jsonObject.getString("CFNAME"));
						consumer.setAddress(jsonObject.getString("ADDRESS"));
						consumer.setMobileNo(jsonObject.getString("TELE_NO1"));
						consumer.setDivisionName(jsonObject.getString("DIV_NAME"));
						consumer.setSubDivisionName(jsonObject.getString("SUB_DIV_NAME"));
						consumer.setSectionName(jsonObject.getString("SEC_NAME"));
						consumer.setTariffId(jsonObject.getString("TARIFF_ID"));
						consumer.setPhase(jsonObject.getString("PHASE"));
						consumer.setMeterNo(jsonObject.getString("METER_NO"));
						consumer.setSubDivisionId(jsonObject.getString("SUB_DIV_ID"));
						consumer.setSectionId(jsonObject.getString("SECTION_ID"));
						consumer.setDivisionId(jsonObject.getString("DIV_ID"));
						consumer.setLoad(jsonObject.getString("SANC_LOAD"));
						consumer.setContractDemand(jsonObject.getString("CONTRACT_DEMAND"));
						consumer.setLoadUnit(jsonObject.getString("LOAD_UNIT"));
						consumer.setEmail(jsonObject.getString("EMAIL"));
						consumer.setAreaType("NONRAPDRP");
						// Unlike the RAPDRP mapping, the DS/NDS/LTIS/PUBWW group gets demand type
						// "CD" here, and any id starting with "IAS" goes to CL. The load set a few
						// lines above is replaced by CONTRACT_DEMAND or SANC_LOAD depending on the
						// branch.
						if(consumer.getTariffId().startsWith("DS") || consumer.getTariffId().startsWith("NDS")
								|| consumer.getTariffId().startsWith("LTIS") || consumer.getTariffId().startsWith("PUBWW"))
						{
							consumer.setDemandType("CD");
							consumer.setLoad(jsonObject.getString("CONTRACT_DEMAND"));
						}
						else if(consumer.getTariffId().startsWith("HTS"))
						{
							consumer.setDemandType("CS");
							consumer.setLoad(jsonObject.getString("CONTRACT_DEMAND"));
						}
						else if(consumer.getTariffId().startsWith("SS") || consumer.getTariffId().startsWith("KJ"))
						{
							consumer.setDemandType("SL");
							consumer.setLoad(jsonObject.getString("SANC_LOAD"));
						}
						else if(consumer.getTariffId().startsWith("IAS") || consumer.getTariffId().startsWith("HGN"))
						{
							consumer.setDemandType("CL");
							consumer.setLoad(jsonObject.getString("SANC_LOAD"));
						}
						// Kept in its own try so that a record without CONS_TYPE still returns the
						// consumer with every other field set.
						try
						{
							if(jsonObject.getString("CONS_TYPE") != null)
							{
								String consType =  jsonObject.getString("CONS_TYPE");
								if(consType != null)
									consumer.setConsumerType(consType);
							}
						} catch (Exception e){e.printStackTrace();}

					}

				}

			}
			catch (JSONException e){e.printStackTrace();}

		}
		
		return consumer;
	}
	/**
	 * A null reply gives null. Otherwise the list is non-null and holds the rows parsed before any
	 * failure, because the catch takes any exception and keeps what was already added.
	 * CONNECTION_TYPE is stored as the tariff name, which getTariffTypeWiseTariffList later
	 * compares against.
	 */
	public List<Tariff> getTariffList(String apdrp, String connectionType, String type) {
		List<Tariff> tariffs = null;
		String result = WebService_UpdateServices.getTariffList(apdrp, connectionType, type);
		if(result != null)
		{
			tariffs = new ArrayList<Tariff>();
			try
			{
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONArray)
				{
					JSONArray jsonArray =  new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						Tariff tariff = new Tariff();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						tariff.setOrderId(jsonObject.getString("ORDER_ID"));
						tariff.setTariffName(jsonObject.getString("CONNECTION_TYPE"));
						tariff.setTariffId(jsonObject.getString("TARIFF_ID"));
						tariff.setUrbanRural(jsonObject.getString("URBAN_RURAL"));
						tariff.setPhase1MinLoad(jsonObject.getString("PHASE1_MIN_LOAD"));
						tariff.setPhase1MaxLoad(jsonObject.getString("PHASE1_MAX_LOAD"));
						tariff.setPhase3MinLoad(jsonObject.getString("PHASE3_MIN_LOAD"));
						tariff.setPhase3MaxLoad(jsonObject.getString("PHASE3_MAX_LOAD"));
						tariff.setLoadUnit(jsonObject.getString("LOAD_UNIT"));
						tariff.setLineForHT(jsonObject.getString("LINE"));
						tariff.setDescription(jsonObject.getString("DESC"));
						tariffs.add(tariff);
					}

				}

			}
			catch (Exception e){e.printStackTrace();}

		}
		return tariffs;
	}
	/**
	 * Returns null when the list or the area code is null or empty. Otherwise it keeps tariffs
	 * whose code equals urbanRural, plus those marked "M", which pass for either area. For
	 * example, "U" keeps the "U" and "M" entries and drops the "R" ones.
	 */
	public List<Tariff> getRuralUrbanWiseTariffList(List<Tariff> tariffList, String urbanRural) {
		if(tariffList == null || (tariffList != null && tariffList.size() == 0)
				|| urbanRural == null || (urbanRural != null && urbanRural.length() == 0))
			return null;
		List<Tariff> tariffs = new ArrayList<Tariff>();
		for(Tariff tariff : tariffList)
		{
			if(urbanRural.equals(tariff.getUrbanRural()) || tariff.getUrbanRural().equals("M"))
				tariffs.add(tariff);
		}
		return tariffs;
	}
	/**
	 * Splits each tariff into one entry per phase it supports, so a tariff with 1-phase limits 2–5
	 * and 3-phase limits 5–20 becomes two entries with phase "1" and "3". A tariff with no limits
	 * for either phase is dropped. Returns null for a null or empty list.
	 */
	public List<Tariff> getPhaseWiseTariffList(List<Tariff> tariffList) {
		if(tariffList == null || (tariffList != null && tariffList.size() == 0))
			return null;

		List<Tariff> tariffs = new ArrayList<Tariff>();

		for(Tariff tariff : tariffList)
		{
			if((tariff.getPhase1MinLoad() != null && tariff.getPhase1MinLoad().length() > 0)
					|| (tariff.getPhase1MaxLoad() != null && tariff.getPhase1MaxLoad().length() > 0))
			{
				// A new object is built so the input tariff is not changed. Each copy carries only
				// the min and max load of its own phase.
				Tariff tarf = new Tariff();

				tarf.setOrderId(tariff.getOrderId());
				tarf.setExistingTariff(tariff.isExistingTariff());
				tarf.setTariffId(tariff.getTariffId());
				tarf.setTariffName(tariff.getTariffName());
				tarf.setDescription(tariff.getDescription());
				tarf.setLineForHT(tariff.getLineForHT());
				tarf.setLoadUnit(tariff.getLoadUnit());
				tarf.setUrbanRural(tariff.getUrbanRural());

				tarf.setPhase("1");
				tarf.setPhase1MinLoad(tariff.getPhase1MinLoad());
				tarf.setPhase1MaxLoad(tariff.getPhase1MaxLoad());
				tariffs.add(tarf);
			}
			if((tariff.getPhase3MinLoad() != null && tariff.getPhase3MinLoad().length() > 0)
					|| (tariff.getPhase3MaxLoad() != null && tariff.getPhase3MaxLoad().length() > 0))
			{
				Tariff tarf = new Tariff();

				tarf.setOrderId(tariff.getOrderId());
				tarf.setExistingTariff(tariff.isExistingTariff());
				tarf.setTariffId(tariff.getTariffId());
				tarf.setTariffName(tariff.getTariffName());
				tarf.setDescription(tariff.getDescription());
				tarf.setLineForHT(tariff.getLineForHT());
				tarf.setLoadUnit(tariff.getLoadUnit());
				tarf.setUrbanRural(tariff.getUrbanRural());

				tarf.setPhase("3");
				tarf.setPhase3MinLoad(tariff.getPhase3MinLoad());
				tarf.setPhase3MaxLoad(tariff.getPhase3MaxLoad());
				tariffs.add(tarf);
			}
		}

		return tariffs;
	}
	/**
	 * Returns null for a null or empty list or a null or empty tariff type. Names are compared
	 * ignoring case. For "Industrial", lineType "LT" keeps only ids starting with "LT", and "HT"
	 * keeps ids starting with "HT" or "RT". For other tariff types lineType is ignored and every
	 * name match is kept.
	 */
	public List<Tariff> getTariffTypeWiseTariffList(List<Tariff> tariffList, String tariffType, String lineType) {
		if(tariffList == null || (tariffList != null && tariffList.size() == 0)
				|| tariffType == null || (tariffType != null && tariffType.length() == 0))
			return null;
		List<Tariff> tariffs = new ArrayList<Tariff>();
		for(Tariff tariff : tariffList)
		{
			if(tariff.getTariffName().equalsIgnoreCase(tariffType))
			{
				if(tariffType.equalsIgnoreCase("Industrial") && lineType != null && lineType.length() > 0 && lineType.equals("LT"))
				{
					if(tariff.getTariffId().startsWith("LT"))
						tariffs.add(tariff);
					// continue skips the checks below, so an Industrial tariff is added at most
					// once.
					continue;
				}
				if(tariffType.equalsIgnoreCase("Industrial") && lineType != null && lineType.length() > 0 && lineType.equals("HT"))
				{
					if(tariff.getTariffId().startsWith("HT") || tariff.getTariffId().startsWith("RT"))
						tariffs.add(tariff);
					continue;
				}
				// Industrial tariffs reach this point only when lineType is neither "LT" nor "HT",
				// and in that case none of them are added.
				if(!tariffType.equalsIgnoreCase("Industrial"))
				{
					tariffs.add(tariff);
				}
			}
		}
		return tariffs;
	}
	/**
	 * A null reply gives null. Otherwise the list is non-null, and a missing key or a non-numeric
	 * Status_Order stops parsing, keeping the statuses read before it.
	 */
	public List<Status> getStatusList(String ltHt, String nscProcessCat) {
		List<Status> statusList = null;
		String result = WebService_UpdateServices.getStatusListHT(ltHt, nscProcessCat);
		if(result != null)
		{
			statusList = new ArrayList<Status>();
			try
			{
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONArray)
				{
					JSONArray jsonArray =  new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						Status status = new Status();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						status.setStatusName(jsonObject.getString("Status_Name"));
						status.setStatusDescription(jsonObject.getString("Status_Desc"));
						// Status_Order arrives as a string and is parsed to an int so the list can
						// be sorted numerically, with "10" after "9".
						status.setStatusOrder(Integer.parseInt(jsonObject.getString("Status_Order")));
						status.setStatusType(jsonObject.getString("Status_Type"));
						status.setStatusCategory(jsonObject.getString("status_Category"));
						statusList.add(status);
					}

				}

			}
			catch (Exception e){e.printStackTrace();}
			if(statusList.size() > 0)
			{
				// Sorts ascending by order, so orders 3, 1, 2 come out as 1, 2, 3.
				// Collections.sort is stable, so statuses with equal order keep the order the
				// server sent them in.
				Collections.sort(statusList, new Comparator<Status>() {
					@Override
					public int compare(Status lhs, Status rhs) {
						return lhs.getStatusOrder() - rhs.getStatusOrder();
					}
				});
			}
		}
		return statusList;
	}

}
