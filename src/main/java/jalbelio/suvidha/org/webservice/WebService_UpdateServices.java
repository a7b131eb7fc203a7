/*
 * Wraps a set of ksoap2 SOAP calls that look up consumer details, send and verify one-time codes,
 * submit change requests, set the go-green flag, and fetch tariff, status and app-version data.
 * Each call method builds its own SoapObject request and adds credentials, either through the
 * WebService helpers or as inline properties. It then wraps the request in a SOAP 1.1 envelope,
 * posts it with HttpTransportSE and returns the reply as a string or as a parsed object. Call
 * methods share no state, so they can run in any order, and each one blocks the calling thread on
 * network I/O. Errors inside their try blocks are printed and turned into a null result, so
 * callers must treat null as no answer. parsingXML and parsingGoGreenRapdrpResponse walk the
 * nested result tables returned by the tempuri.org service.
 */
package jalbelio.suvidha.org.webservice;

import android.util.Log;

import jalbelio.suvidha.org.data.Consumer;
import jalbelio.suvidha.org.data.Status;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Holds only static methods. Every endpoint, SOAP action and namespace is a local string inside
 * the method that uses it, so retargeting a service means editing each method on its own.
 */
public class WebService_UpdateServices {


    /**
     * Returns the raw string payload of GetConsumerDtls for the given consumer id. Returns null
     * when the reply is empty, is not a simple value, or the call throws.
     */
    public static String getNonRapdrpConsumerDetails(String conId) {

        String SOAP_ACTION = "http://jalbelio.co.in/GetConsumerDtls";
        String METHOD_NAME = "GetConsumerDtls";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Adds the shared username and password properties to the request body before the ConId
        // property, so the parameters are written in that order.
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("ConId", conId);

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 writes parameters in the form .NET ASMX services expect.
            // Without it, those services may not bind the parameters.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            // The outgoing SOAP header holds exactly one element, the auth header built by
            // WebService, and it is sent alongside the body credentials.
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            // Registers Consumer for deserialising complex replies. Here the reply is read as a
            // primitive, so the mapping only matters if the server returns a Consumer-typed
            // element.
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            // Casting to SoapPrimitive assumes the service returns a single text value. A complex
            // reply throws ClassCastException, which the catch turns into a null result.
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                Log.v("WebService", "********************Form Submission *****" + response.toString());
                return response.toString();
            }
        } catch (Exception e) {
            // Any transport, parse or cast error ends up here. It is only printed, and execution
            // falls through to the null return.
            e.printStackTrace();
        }

        // Reached both after an exception and when getResponse yields null.
        return null;
    }

    /**
     * Sends exactly the same GetConsumerDtls request to the same endpoint as
     * getNonRapdrpConsumerDetails, and returns the same raw string or null.
     */
    public static String getRapdrpConsumerDetailsHGB(String conId) {

        String SOAP_ACTION = "http://jalbelio.co.in/GetConsumerDtls";
        String METHOD_NAME = "GetConsumerDtls";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("ConId", conId);

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                Log.v("WebService", "********************Form Submission *****" + response.toString());
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Queries the tempuri.org ZBAPI_CS_GET_CADETAILS service by contract number and turns the
     * complex reply into a Consumer through parsingXML. Returns null on any error or on an empty
     * reply.
     */
    public static Consumer getRapdrpConsumerDetails(String contractNo) {

        String SOAP_ACTION = "http://tempuri.org/ZBAPI_CS_GET_CADETAILS";
        String METHOD_NAME = "ZBAPI_CS_GET_CADETAILS";
        String NAMESPACE = "http://tempuri.org/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("strContractNo", contractNo);
        // This service takes no SOAP header and no WebService credentials. Authentication is the
        // strSecurityKey property sent in the body next to the contract number.
        request.addProperty("strSecurityKey", "<SECURITY_KEY>");

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://billing-gateway.example/biharws/isuservice.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            // Unlike the other lookups, the reply is cast to SoapObject, because parsingXML needs
            // the nested table structure and not a flat string.
            SoapObject response = (SoapObject) soapEnvelope.getResponse();
            if (response != null) {
                Log.v("WebService", "********************Form Submission *****" + response.toString());
                return parsingXML(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Builds a Consumer from a ZBAPI_CS_GET_CADETAILS reply by reading the first row of the result
     * table. Each field is read in its own try, so a missing field leaves that value as "" without
     * stopping the rest. If the table path itself cannot be walked, the outer catch leaves
     * consumer null and null is returned.
     */
    public static Consumer parsingXML(SoapObject response) {

        Consumer consumer = null;
        String eMessage = "";
        String titleMedi = "";
        String firstName = "";
        String lastName = "";
        String fathersName = "";
        String building = "";
        String strSuppl1 = "";
        String strSuppl2 = "";
        String strSuppl3 = "";
        String postCode1 = "";
        String city1 = "";
        String internetAddress = "";
        String mobileNo = "";
        String city2 = "";
        String consumCat = "";
        String sanctionLoad = "";
        String conLoad = "";
        String ctrDemand = "";
        String ctrDemands = "";
        String division = "";
        String subdivision = "";
        String street3 = "";
        String phase = "";
        String comKey = "";
        String divisionCode = "";
        String subdivisionCode = "";

        try {
            SoapObject objectMain = response;
            // Walks fixed positions: property 1 of the reply, then its first child, then that
            // child's first child, which holds the named fields. A reply with a different layout
            // throws here, and the method returns null.
            SoapObject tableOut = (SoapObject) objectMain.getProperty(1);
            SoapObject objetZiss = (SoapObject) tableOut.getProperty(0);
            SoapObject objetConsumer = (SoapObject) objetZiss.getProperty(0);

            // get Property from ZISS
            try {
                // ksoap2 renders an empty XML element as the text "anyType{}". Stripping it turns
                // such fields into "", which is what the emptiness checks below test for.
                eMessage = objetConsumer.getProperty("E_MESSAGE").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                titleMedi = objetConsumer.getProperty("TITLE_MEDI").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                firstName = objetConsumer.getProperty("FIRST_NAME").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                lastName = objetConsumer.getProperty("LAST_NAME").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                fathersName = objetConsumer.getProperty("FATHERS_NAME").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                building = objetConsumer.getProperty("BUILDING").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                strSuppl1 = objetConsumer.getProperty("STR_SUPPL1").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                strSuppl2 = objetConsumer.getProperty("STR_SUPPL2").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                strSuppl3 = objetConsumer.getProperty("STR_SUPPL3").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                postCode1 = objetConsumer.getProperty("POST_CODE1").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                city1 = objetConsumer.getProperty("CITY1").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                internetAddress = objetConsumer.getProperty("EMAIL_ADDRESS").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                mobileNo = objetConsumer.getProperty("MOBILE_NUMBER").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                city2 = objetConsumer.getProperty("CITY2").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                consumCat = objetConsumer.getProperty("CONSUM_CAT").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                sanctionLoad = objetConsumer.getProperty("SANCTIONED_LOAD").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                conLoad = objetConsumer.getProperty("CONNECTED_LOAD").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ctrDemand = objetConsumer.getProperty("CONTRACT_DEMAND").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ctrDemands = objetConsumer.getProperty("CONTRACT_DEMANDS").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                division = objetConsumer.getProperty("DIVISION").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                subdivision = objetConsumer.getProperty("SUBDIVISION").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                street3 = objetConsumer.getProperty("STREET").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                phase = objetConsumer.getProperty("PHASE").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                comKey = objetConsumer.getProperty("SECTION").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                divisionCode = objetConsumer.getProperty("DIVISION_CODE").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                subdivisionCode = objetConsumer.getProperty("SUBDIVISION_CODE").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Consumer is created only after every field read has been attempted. It is
            // therefore never null from this point on, even when every field came back empty.
            consumer = new Consumer();
            consumer.seteMessage(eMessage);
            // Area type is fixed to "RAPDRP" because this parser only handles replies from the
            // tempuri.org contract-details call.
            consumer.setAreaType("RAPDRP");
            // Name parts are joined with single spaces and are not trimmed. An empty title gives a
            // leading space, for example " Ram Kumar".
            consumer.setName(titleMedi + " " + firstName + " " + lastName);
            consumer.setFathersName(fathersName);
            consumer.setBuilding(building);
            consumer.setStreet(street3);
            consumer.setAddressRAPDRPLine1(strSuppl1);
            consumer.setAddressRAPDRPLine2(strSuppl2);
            consumer.setAddressRAPDRPLine3(strSuppl3);
            consumer.setDistrict(city1);
            consumer.setCity(city2);
            consumer.setPinCode(postCode1);
            consumer.setMobileNo(mobileNo);
            consumer.setEmail(internetAddress);
            consumer.setPhase(phase);
            consumer.setTariffId(consumCat);
            consumer.setDivisionName(division);
            consumer.setSubDivisionName(subdivision);
            // Section name is always empty, because the reply gives only a section code (SECTION),
            // which is stored as the section id below.
            consumer.setSectionName("");
            consumer.setDivisionId(divisionCode);
            consumer.setSubDivisionId(subdivisionCode);
            consumer.setSectionId(comKey);


            /*
             * Load for RAPDRP, taken from the first non-zero value:
             *
             * CD:CONTRACT_DEMANDS
             * SL:SANCTIONED_LOAD
             * CL:CONNECTED_LOAD
             * CS:CONTRACT_DEMAND
             */

            if(ctrDemand.equalsIgnoreCase("") && ctrDemands.equalsIgnoreCase("") && sanctionLoad.equalsIgnoreCase("") && conLoad.equalsIgnoreCase("")){
                // When all four load fields are empty, the load is cleared and no demand type is
                // set.
                consumer.setLoad("");
            }else{

                // Precedence is CONTRACT_DEMANDS, then SANCTIONED_LOAD, then CONNECTED_LOAD, then
                // CONTRACT_DEMAND. A value is skipped when it is empty or starts with "0.0000".
                // Example: CONTRACT_DEMANDS "0.000000" and SANCTIONED_LOAD "5.000" give load
                // "5.000" with type "SL".
                if(!ctrDemands.equalsIgnoreCase("") && !(ctrDemands.startsWith("0.0000"))){
                    consumer.setLoad(ctrDemands);
                    consumer.setDemandType("CD");

                }else{
                    if(!sanctionLoad.equalsIgnoreCase("") && !(sanctionLoad.startsWith("0.0000"))){
                        consumer.setLoad(sanctionLoad);
                        consumer.setDemandType("SL");

                    }else {
                        if(!conLoad.equalsIgnoreCase("") && !(conLoad.startsWith("0.0000"))){
                            consumer.setLoad(conLoad);
                            consumer.setDemandType("CL");

                        }else {
                            // The last fallback checks only the zero prefix, not emptiness.
                            // Example: CONTRACT_DEMAND "" with the other three at "0.0000" gives
                            // load "" and type "CS". If all four start with "0.0000", neither
                            // setLoad nor setDemandType is called.
                            if (!(ctrDemand.startsWith("0.0000"))){
                                consumer.setLoad(ctrDemand);
                                consumer.setDemandType("CS");
                            }
                        }
                    }
                }

            }


            // Unit is horsepower when the category starts with "IAS" (a case-sensitive check) or
            // equals "HGN" in any case. Every other category, including an empty one, gets "KW".
            if (consumCat.startsWith("IAS") || consumCat.equalsIgnoreCase("HGN")) {
                consumer.setLoadUnit("HP");
            } else {
                consumer.setLoadUnit("KW");
            }


            // The full address joins eight parts with commas and does not skip empty ones.
            // Building "12", street "MG Road" and all other parts empty give "12,MG Road,,,,,,".
            consumer.setAddress(consumer.getBuilding() + "," + consumer.getStreet() + ","
                    + consumer.getAddressRAPDRPLine1() + ","
                    + consumer.getAddressRAPDRPLine2() + ","
                    + consumer.getAddressRAPDRPLine3() + ","
                    + consumer.getDistrict() + ","
                    + consumer.getCity() + ","
                    + consumer.getPinCode());


        } catch (Exception e) {
            // Catches failures in the table walk or in any setter. If the Consumer was already
            // created, it is returned partly filled.
            e.printStackTrace();
        }

        return consumer;
    }





    /**
     * Asks GenerateSuvidhaOTP to send a one-time code to the mobile number for the given service
     * and section, and returns the service's string reply or null.
     */
    public static String sendOtp(String mobNo, String serviceId, String section) {

        String SOAP_ACTION = "http://jalbelio.co.in/GenerateSuvidhaOTP";
        String METHOD_NAME = "GenerateSuvidhaOTP";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("mob_no", mobNo);
        request.addProperty("service_id", serviceId);
        request.addProperty("section", section);

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same GenerateSuvidhaOTP call as sendOtp, with con_id added to the request ahead of the other
     * parameters.
     */
    public static String sendOtpNew(String mobNo, String serviceId, String section, String conId) {

        String SOAP_ACTION = "http://jalbelio.co.in/GenerateSuvidhaOTP";
        String METHOD_NAME = "GenerateSuvidhaOTP";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("con_id", conId);
        request.addProperty("mob_no", mobNo);
        request.addProperty("service_id", serviceId);
        request.addProperty("section", section);

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Sends the entered code with its request number to VerifySuvidhaOTP and returns the service's
     * string verdict, or null on failure.
     */
    public static String verifyOtp(String reqNo, String otp) {

        String SOAP_ACTION = "http://jalbelio.co.in/VerifySuvidhaOTP";
        String METHOD_NAME = "VerifySuvidhaOTP";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("otp", otp);
        request.addProperty("req_no", reqNo);


        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Submits a change request to InsertSuvidhaData with most fields converted to Long. The
     * numeric conversions run before the try block, so a null or non-numeric srNo, serviceId, div,
     * subDiv, section, mobile or conId throws to the caller instead of returning null.
     */
    public static String sendFormUpdateContacts(String srNo, String serviceId, String preValue, String updValue, String div, String subDiv, String section, String mobile, String conId, String apdrp, String appSource, String appVersion) {

        String SOAP_ACTION = "http://jalbelio.co.in/InsertSuvidhaData";
        String METHOD_NAME = "InsertSuvidhaData";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("SR_NO", Long.valueOf(srNo));
        request.addProperty("SERVICE_ID", Long.valueOf(serviceId));

        // Service "2" sends the values as text, and a blank previous value is sent as an explicit
        // null property rather than as an empty string.
        if (serviceId.equals("2")) {
            if (preValue == null || preValue.trim().length() == 0) {
                request.addProperty("PRE_VALUE", null);
            } else {
                request.addProperty("PRE_VALUE", preValue);
            }
            request.addProperty("UPD_VALUE", updValue);
        } else {
            // Service "1" sends the new value as a Long. The previous value is also a Long when
            // present, otherwise it is passed through unchanged as null or blank text. For any
            // service id other than "1" or "2", neither PRE_VALUE nor UPD_VALUE is added.
            if ((preValue != null && preValue.trim().length() > 0) && (serviceId.equals("1"))) {
                request.addProperty("PRE_VALUE", Long.valueOf(preValue));
                request.addProperty("UPD_VALUE", Long.valueOf(updValue));
            } else if (serviceId.equals("1")) {
                request.addProperty("PRE_VALUE", preValue);
                request.addProperty("UPD_VALUE", Long.valueOf(updValue));
            }

        }
        // Division, sub-division, section, mobile and consumer id go out as numbers. A mobile
        // number with a leading "+" or spaces makes Long.valueOf throw.
        request.addProperty("DIV", Long.valueOf(div));
        request.addProperty("SUB_DIV", Long.valueOf(subDiv));
        request.addProperty("SECTION", Long.valueOf(section));
        request.addProperty("MOBILE", Long.valueOf(mobile));
        request.addProperty("CON_ID", Long.valueOf(conId));
        // APDRP is always the number 1 here, whatever the apdrp argument holds.
        request.addProperty("APDRP", Long.valueOf("1"));


        try {

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            // Registering MarshalBase64 lets this envelope serialise byte[] values as base64 text.
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(soapEnvelope);
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, "String", String.class);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the same InsertSuvidhaData call, but takes every value straight from the Consumer
     * without numeric conversion. The area type is sent as APDRP, and the two photo strings are
     * sent as they are.
     */
    public static String sendFormUpdateContacts(Consumer consumer) {

        String SOAP_ACTION = "http://jalbelio.co.in/InsertSuvidhaData";
        String METHOD_NAME = "InsertSuvidhaData";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("SR_NO", consumer.getRequestNo());
        request.addProperty("SERVICE_ID", consumer.getServiceCode());
        request.addProperty("PRE_VALUE", consumer.getOldValue());
        request.addProperty("UPD_VALUE", consumer.getNewValue());

        request.addProperty("DIV", consumer.getDivisionId());
        request.addProperty("SUB_DIV", consumer.getSubDivisionId());
        request.addProperty("SECTION", consumer.getSectionId());
        request.addProperty("MOBILE", consumer.getMobileNo());
        request.addProperty("CON_ID", consumer.getConId());
        request.addProperty("APDRP", consumer.getAreaType());

        // Photos are passed unchanged, so a null photo is sent as a null property.
        // sendFormUpdateContactsNew normalises null to "" instead.
        request.addProperty("base64PHOTO_1", consumer.getPhoto1());
        request.addProperty("base64PHOTO_2", consumer.getPhoto2());


        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Submits a change request to InsertSuvidhaMSCData using Consumer fields. Empty optional
     * values are normalised to "", and the app source and version are added, so the request always
     * carries the same set of properties.
     */
    public static String sendFormUpdateContactsNew(Consumer consumer) {

        String SOAP_ACTION = "http://jalbelio.co.in/InsertSuvidhaMSCData";
        String METHOD_NAME = "InsertSuvidhaMSCData";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("SR_NO", consumer.getRequestNo());
        request.addProperty("SERVICE_ID", consumer.getServiceCode());
        request.addProperty("PRE_VALUE", consumer.getOldValue());
        request.addProperty("UPD_VALUE", consumer.getNewValue());
        request.addProperty("CON_ID", consumer.getConId());

        // A null or empty phase-change flag is sent as "" so that FLAG_PHASE_CHNG is always
        // present in the request.
        if(consumer.getPhaseChange()==null || consumer.getPhaseChange().length()==0){
            request.addProperty("FLAG_PHASE_CHNG", "");
        }else{
            request.addProperty("FLAG_PHASE_CHNG", consumer.getPhaseChange());
        }

        // Each photo is a base64 string taken from the Consumer. Null and empty both become "", so
        // the service always receives both photo parameters.
        if (consumer.getPhoto1() == null || consumer.getPhoto1().length() == 0) {
            request.addProperty("base64PHOTO_1", "");
        } else {
            request.addProperty("base64PHOTO_1", consumer.getPhoto1());
        }

        if (consumer.getPhoto2() == null || consumer.getPhoto2().length() == 0) {
            request.addProperty("base64PHOTO_2", "");
        } else {
            request.addProperty("base64PHOTO_2", consumer.getPhoto2());
        }

        request.addProperty("APP_SOURCE", "MA");
        // The version is sent as Float.toString of Utils.APP_VERSION, so 2.5f becomes "2.5" and 3f
        // becomes "3.0". A value of zero or below is sent as "".
        if (Utils.APP_VERSION > 0) {
            request.addProperty("ver", Float.toString(Utils.APP_VERSION));
        } else {
            request.addProperty("ver", "");
        }

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Sets the go-green flag for a consumer on the raceUrja GoGreenTagging service. The
     * sub-division id, consumer id, flag, today's date and the API credentials are all sent in the
     * body, and the reply string or null is returned.
     */
    public static String updateGoGreenNonRapdrp(Consumer consumer) {
        String SOAP_ACTION = "http://raceUrja/GoGreenTagging";
        String METHOD_NAME = "GoGreenTagging";

        String NAMESPACE = "http://raceUrja/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("subDivId", consumer.getSubDivisionId());
        request.addProperty("conId", consumer.getConId());
        request.addProperty("apiUserName", "<API_USER_NAME>");
        request.addProperty("apiPassword", "<API_PASSWORD>");
        request.addProperty("goGreenFlag", consumer.getGoGreenStatus());
        // The date uses day-month-year order with the device's default time zone, so a request
        // made on 5 March 2024 sends "05-03-2024".
        request.addProperty("goGreenDate", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

        try {

            // No dotNet flag and no auth header are set for this service, so parameters are
            // written in ksoap2's default form.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://green-tagging.example/Suvidha/Suvidha?wsdl/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();

            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Records go-green installation for a contract account on the tempuri.org service. Returns
     * "FLAG:MESSAGE" from parsingGoGreenRapdrpResponse, or null on error or an empty reply.
     */
    public static String updateGoGreenRapdrp(Consumer consumer) {

        String SOAP_ACTION = "http://tempuri.org/ZBAPI_CS_GOGREEN_INSTALL_FACT";
        String METHOD_NAME = "ZBAPI_CS_GOGREEN_INSTALL_FACT";
        String NAMESPACE = "http://tempuri.org/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("strCA", consumer.getConId());
        // This service takes the date in year-month-day form, for example "2024-03-05", unlike the
        // day-first format sent by updateGoGreenNonRapdrp.
        request.addProperty("strDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        request.addProperty("strSecurityKey", "<SECURITY_KEY>");

        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://billing-gateway.example/biharws/isuservice.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);

            // The reply is a table structure, so it is read as a SoapObject and handed to the
            // parser. Any exception the parser throws is caught below and becomes null.
            SoapObject response = (SoapObject) soapEnvelope.getResponse();

            if (response != null) {
                return parsingGoGreenRapdrpResponse(response);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads FLAG and MESSAGE from the first row of the reply table and joins them as
     * "flag:message". A missing field contributes "", so a reply with neither field gives ":".
     */
    public static String parsingGoGreenRapdrpResponse(SoapObject response) {
        String upChk = null;
        String flag = "";
        String message = "";

        // The table walk is outside the try, so a reply of another shape throws to the caller
        // instead of returning null. Called from updateGoGreenRapdrp, that exception is caught
        // there.
        SoapObject objectMain = response;
        SoapObject tableOut = (SoapObject) objectMain.getProperty(1);
        SoapObject objetZiss = (SoapObject) tableOut.getProperty(0);
        SoapObject objetConsumer = (SoapObject) objetZiss.getProperty(0);

        try {
            try {
                flag = objetConsumer.getProperty("FLAG").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                message = objetConsumer.getProperty("MESSAGE").toString().replace("anyType{}", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always contains a colon, even when both parts are empty. Callers can therefore split
            // on the first ":" to separate flag and message.
            upChk = flag + ":" + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upChk;
    }


    /**
     * Asks ValidateLoad whether a load fits a tariff and phase. The tariff comes from
     * consumer.getTariffId(), which parsingXML fills from CONSUM_CAT. Returns the reply string or
     * null.
     */
    public static String validateLoad(Consumer consumer, String phase, String load) {

        String SOAP_ACTION = "http://jalbelio.co.in/ValidateLoad";
        String METHOD_NAME = "ValidateLoad";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("tariff", consumer.getTariffId());
        request.addProperty("phase", phase);
        request.addProperty("load", load);


        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches the list of valid tariffs from GetValidTariffDtls for the given APDRP value. The
     * list comes back as a single raw string that the caller must parse.
     */
    public static String getTariffList(String apdrp, String phase, String load) {

        String SOAP_ACTION = "http://jalbelio.co.in/GetValidTariffDtls";
        String METHOD_NAME = "GetValidTariffDtls";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("APDRP", apdrp);


        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            // Tariff is registered for complex replies, but the reply is still read as a primitive
            // string below.
            soapEnvelope.addMapping(NAMESPACE, Tariff.TARIFF_CLASS.getSimpleName(), Tariff.TARIFF_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches status entries from GetStatus for the LT/HT kind and process category, returned as
     * one raw string or null.
     */
    public static String getStatusListHT(String ltHt, String nscProcessCat) {

        String SOAP_ACTION = "http://jalbelio.co.in/GetStatus";
        String METHOD_NAME = "GetStatus";
        String NAMESPACE = "http://jalbelio.co.in/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("LT_HT", ltHt);
        request.addProperty("NSC_PROCESS_CAT", nscProcessCat);


        try {
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            // Status is registered so that Status-typed elements would deserialise, while the
            // reply is read here as a primitive.
            soapEnvelope.addMapping(NAMESPACE, Status.STATUS_CLASS.getSimpleName(), Status.STATUS_CLASS);
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/");
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
            if (response != null) {
                return response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Fetches the latest published app version from getSuvidhaAppVerDtls. Returns the reply text
     * trimmed of whitespace, or null when there is no reply or any error occurs.
     */
    public static String getLatestVersion() {

        String SOAP_ACTION = "http://jalbelio.co.in/getSuvidhaAppVerDtls";
        String METHOD_NAME = "getSuvidhaAppVerDtls";
        String NAMESPACE = "http://jalbelio.co.in/";
        Object response = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            WebService.addWebserviceParametersUsernamePassword(request);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.headerOut = new Element[1];
            soapEnvelope.headerOut[0] = WebService.buildAuthHeaderGeneralWebServices();
            soapEnvelope.addMapping(NAMESPACE, Consumer.CONSUMER_CLASS.getSimpleName(), Consumer.CONSUMER_CLASS);
            // The second argument is a timeout in milliseconds, so 30 * 1000 gives 30 seconds.
            // This is the only call in the class that sets one.
            HttpTransportSE httpTransportSE = new HttpTransportSE("https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/", 30 * 1000);
            httpTransportSE.call(SOAP_ACTION, soapEnvelope);
            // The reply is kept as a plain Object and not cast, so both primitive and complex
            // replies reach toString without a ClassCastException.
            response = soapEnvelope.getResponse();
            if (response != null) {
                System.out.println(": ***************************result returned i NOT null" + response);
                return response.toString().trim();
            } else {
                System.out.println(": ***************************result returned is null" + response);
                return null;
            }
        } catch (Exception ex) {
            // Every failure, including the timeout, is logged to standard output instead of the
            // Android log, and the method returns null.
            System.out.println("******************************Webservice Exception" + ex);
            return null;
        }

    } //  end of getLatestVersion


} //  end of WebService_UpdateServices class
