/*
 * Calls SOAP 1.2 operations on a .NET ASMX web service for a security-deposit claim flow. The flow
 * covers deposit details, appointment checks, OTP send and verify, appointment date, holidays,
 * daily limit, booking window, server time and claim submission. Each method builds a SoapObject
 * in the shared namespace and adds the system id and password as body properties. It wraps the
 * object in an envelope with a credentials header, posts it to SERVICEURL_SD and returns the
 * single primitive reply as text. The class keeps no mutable state, so calls are independent, but
 * each blocks on network I/O until a reply, timeout or error. Failure is reported differently per
 * method: null, or a fixed message string.
 */
package jalbelio.suvidha.org.webservice;

import android.util.Log;

import jalbelio.suvidha.org.data.ConsumerData;

import java.net.SocketTimeoutException;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WebServicesSecurityDeposit {

    /**
     * Serves both as the namespace of every request and header element and as the prefix of the
     * SOAP action, for example SERVICENAMESPACE_SD + "getServerDateTime".
     */
    public static final String SERVICENAMESPACE_SD = "http://jalbelio.co.in/";

    public static final String SERVICEURL_HGB = "http://192.168.139.63/WebService/SuvidhaWebService.asmx?wsdl/";

    public static final String SERVICEURL_SD = "https://service.example/WebService/SuvidhaWebService.asmx?WSDL/";

    /**
     * Each operation name is used twice per call: as the request element name and as the suffix of
     * the SOAP action.
     */
    public static final String SUBMIT_SUVIDHA_DATA = "InsertSuvidhaMSCData";
    public static final String GET_DATE_TIME = "getServerDateTime";
    public static final String GET_SECURITY_DEPOSIT_DETAILS = "GetSecurityDpstDtls";
    public static final String CHECK_APPOINTMENT = "GetSDClaimBookedApmtDate";
    public static final String VERIFY_MISC_OTP = "VerifySuvidhaOTP";
    public static final String SEND_MISC_OTP = "GenerateSuvidhaOTP";
    public static final String GET_APPOINTMENT_LIMIT_PER_DAY = "GetSDClaimApmtLimitPerDay";
    public static final String GET_APMT_BOOK_WINDOW = "GetSDClaimApmtBookWindow";
    public static final String GET_APPOINTMENT_DATE = "GetSDClaimAppointmentDate";
    public static final String GET_JALBELIO_HOLIDAYS = "GetJALBELIOHolidays";

    /**
     * These body-level system credentials are sent in every request, in addition to the header
     * credentials built by buildAuthHeaderGeneralWebServices.
     */
    public static final String SYS_ID = "MA_SYS";
    public static final String SYS_PWD = "YOUR_SYS_PASSWORD";
    /**
     * Fallback for the APP_SOURCE property when the submitted ConsumerData has none.
     */
    public static final String APP_SOURCE_SD = "MA";

    // SOAP header carrying the web service credentials
    public static Element buildAuthHeaderGeneralWebServices() {
        // The children are added username first, then password, and every method attaches this
        // element as the only outgoing header.
        Element supplierHeader = new Element().createElement(SERVICENAMESPACE_SD, "UserCredentials");
        Element username = new Element().createElement(SERVICENAMESPACE_SD, "username");
        username.addChild(Node.TEXT, "SUV_WS_SYS");
        supplierHeader.addChild(Node.ELEMENT, username);
        Element password = new Element().createElement(SERVICENAMESPACE_SD, "password");
        password.addChild(Node.TEXT, "YOUR_WS_PASSWORD");
        supplierHeader.addChild(Node.ELEMENT, password);
        return supplierHeader;
    }

    /**
     * Mutates the given request in place, and only getSecurityDepositDetails and checkAppointment
     * use it; the other methods add the same two properties inline.
     */
    public static void addWebserviceParametersUsernamePassword(SoapObject tempRequest) {
        tempRequest.addProperty("SYS_ID", SYS_ID);
        tempRequest.addProperty("SYS_PWD", SYS_PWD);
    }

    /**
     * Returns the reply text, "Server not responding" on a socket timeout or an HTTP error status,
     * and null on an empty reply or any other exception. Callers must compare against that message
     * to tell it from real data.
     */
    public static String getSecurityDepositDetails( String consumerId) {

        SoapObject request = new SoapObject(SERVICENAMESPACE_SD, GET_SECURITY_DEPOSIT_DETAILS);
        System.out.println("*******************************************Logging in SecurityDepositDetails Webservice");
        request.addProperty("CON_ID", consumerId);
        addWebserviceParametersUsernamePassword(request);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            // Switches ksoap2 to the serialization style that .NET ASMX services expect; every
            // method in this class sets it.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            // Timeout of 30000 ms; exceeding it raises SocketTimeoutException, caught below.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL_SD, 30000);
            androidHttpTransport.call(SERVICENAMESPACE_SD + GET_SECURITY_DEPOSIT_DETAILS, envelope);

            // The cast expects a simple value; a structured reply would throw ClassCastException,
            // which reaches the generic catch and yields null.
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            String result = null;
            if (sResult != null) {
                System.out.println("Service Response:" + sResult.toString());
                result = sResult.toString();
            }
            return result;

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return "Server not responding";
        } catch (HttpResponseException e) {
            e.printStackTrace();
            return "Server not responding";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any failure produces "Server time out error", and failures other than a socket timeout are
     * logged. An empty reply gives null.
     */
    public static String checkAppointment(String conId) {

        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                CHECK_APPOINTMENT);
        try {
            request.addProperty("CON_ID", conId);
            addWebserviceParametersUsernamePassword(request);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD, 30000);

            androidHttpTransport.call(SERVICENAMESPACE_SD + CHECK_APPOINTMENT, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            // The reply is returned untrimmed, unlike verifyOtp and sendOtpNewMisc.
            if (sResult != null) {

                return sResult.toString();
            }

        } catch (SocketTimeoutException e) {
            return "Server time out error";
        } catch (Exception e) {
            e.printStackTrace();
            return "Server time out error";
        }
        return null;
    }

    /**
     * Maps the service reply to three outcomes. It returns "SUCCESS" when the trimmed reply equals
     * it exactly and case-sensitively, "Not Matched" for any other or empty reply, and "Server
     * Error" on any exception. Example: " SUCCESS\n" gives "SUCCESS", while "success" gives "Not
     * Matched".
     */
    public static String verifyOtp(String otp, String reqNo) {
        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                VERIFY_MISC_OTP);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);
        request.addProperty("otp", otp);
        request.addProperty("req_no", reqNo);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            // No timeout argument is passed here, so the transport's default timeout applies
            // instead of the 30000 ms used elsewhere.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD);
            androidHttpTransport.call(SERVICENAMESPACE_SD
                    + VERIFY_MISC_OTP, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            if (sResult != null) {
                if (sResult.toString().trim().equals("SUCCESS")) {
                    return sResult.toString().trim();
                } else {
                    return "Not Matched";
                }
            }
        } catch (Exception e) {
            System.out.println("**************Exception in verifyOpt Websevice");
            e.printStackTrace();
            return "Server Error";
        }
        return "Not Matched";
    }

    /**
     * Returns the trimmed reply only when it contains "SR_NO" or "ALREADY CLAIMED FOR SECURITY
     * DEPOSIT" anywhere in it. Any other reply, an empty reply or an exception all give null, so
     * the caller cannot tell these apart.
     */
    public static String sendOtpNewMisc(String serviceId, String consumerId
    ) {
        String result = null;
        String SOAP_ACTION = SERVICENAMESPACE_SD
                + SEND_MISC_OTP;
        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                SEND_MISC_OTP);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);
        request.addProperty("con_id", consumerId);
        request.addProperty("service_id", serviceId);
        // Property names here are lower case (con_id, service_id), unlike CON_ID in the other
        // operations; they must match the service's parameter names exactly.
        System.out.println("Consumer id:" + consumerId + " Service Id:" + serviceId);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE androidHttpTransport = new HttpTransportSE(SERVICEURL_SD);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            // Printed before the null check; a null reply prints as "null" through string
            // concatenation.
            System.out.println("otp res" + sResult);
            if (sResult != null) {
                // Example: a reply like "SR_NO=…" passes this check and is returned trimmed, while
                // a reply such as "FAILED" falls to null.
                if (sResult.toString().contains("SR_NO")
                        || sResult.toString().contains("ALREADY CLAIMED FOR SECURITY DEPOSIT")) {
                    result = sResult.toString().trim();

                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Sends only the system credentials and returns the raw reply, or null on an empty reply or
     * any exception.
     */
    public static String getAppointmentDate() {
        String SOAP_ACTION = SERVICENAMESPACE_SD
                + GET_APPOINTMENT_DATE;
        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                GET_APPOINTMENT_DATE);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            if (sResult != null) {
                System.out.println("getAppointmentDate response:" + sResult.toString());
                return sResult.toString();
            } else {
                System.out.println("***********Not getting response in appointment date***********");
                return null;
            }
        } catch (Exception e) {
            System.out.println("Exception occurred in getting appointment date");
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Submits one claim built from ConsumerData and returns the raw reply, or null on an empty
     * reply or any exception.
     */
    public static String insertSuvidhaData(ConsumerData data) {
        System.out.println("********WebService Insertion*************");
        System.out.println(data);

        String SOAP_ACTION = SERVICENAMESPACE_SD
                + SUBMIT_SUVIDHA_DATA;
        SoapObject request;
        request = new SoapObject(SERVICENAMESPACE_SD, SUBMIT_SUVIDHA_DATA);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);

        // The length test runs before trimming, so a value of blanks passes and is sent trimmed to
        // "". Example: " 12 " is sent as "12".
        if (data.getSR_NO() != null && data.getSR_NO().length() > 0) {
            request.addProperty("SR_NO", data.getSR_NO().trim());
        } else {
            request.addProperty("SR_NO", "");
        }
        if (data.getSERVICE_ID() != null && data.getSERVICE_ID().length() > 0) {
            request.addProperty("SERVICE_ID", data.getSERVICE_ID().trim());
        } else {
            request.addProperty("SERVICE_ID", "");
        }
        if (data.getCON_ID() != null && data.getCON_ID().length() > 0) {
            request.addProperty("CON_ID", data.getCON_ID().trim());
        } else {
            request.addProperty("CON_ID", "");
        }
        // PRE_VALUE and FLAG_PHASE_CHNG are always sent as null for this flow.
        request.addProperty("PRE_VALUE", null);

        // The appointment date goes into UPD_VALUE untrimmed, unlike SR_NO, SERVICE_ID, CON_ID and
        // VER.
        if (data.getAPPOINTMENT_DATE() != null && data.getAPPOINTMENT_DATE().length() > 0) {
            request.addProperty("UPD_VALUE", data.getAPPOINTMENT_DATE());
        } else {
            request.addProperty("UPD_VALUE", "");
        }
        request.addProperty("FLAG_PHASE_CHNG", null);
        // Missing photos are sent as null rather than "", unlike the text fields above.
        if (data.getBase64PHOTO_1() != null && data.getBase64PHOTO_1().length() > 0) {
            request.addProperty("base64PHOTO_1", data.getBase64PHOTO_1());
        } else {
            request.addProperty("base64PHOTO_1", null);
        }
        if (data.getBase64PHOTO_2() != null && data.getBase64PHOTO_2().length() > 0) {
            request.addProperty("base64PHOTO_2", data.getBase64PHOTO_2());
        } else
            request.addProperty("base64PHOTO_2", null);
        if (data.getAPP_SOURCE() != null && data.getAPP_SOURCE().length() > 0) {
            request.addProperty("APP_SOURCE", data.getAPP_SOURCE());
        } else {
            request.addProperty("APP_SOURCE", APP_SOURCE_SD);
        }
        if (data.getVER() != null && data.getVER().length() > 0) {
            request.addProperty("VER", data.getVER().trim());
        } else {
            request.addProperty("VER", "");
        }
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            // Printed before the null check; a null reply prints as "null".
            System.out.println("insert suvidha response:    " + sResult);
            if (sResult != null) {
                return sResult.toString();
            } else {
                System.out.println("*************Data not inserted************");
                return null;
            }

        } catch (Exception e) {
            System.out.println("***********Exception occurred while inserting data***************");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the service for holidays with the fixed period "NEXT_30DAYS" and returns the raw reply
     * text. It returns null on an empty reply or any exception.
     */
    public static String getHoildays() {

        String SOAP_ACTION = SERVICENAMESPACE_SD
                + GET_JALBELIO_HOLIDAYS;
        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                GET_JALBELIO_HOLIDAYS);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);
        request.addProperty("HOLI_PERIOD", "NEXT_30DAYS");
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            // Uses a 30000 ms timeout, the same as the limit and booking-window calls.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD, 30000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            if (sResult != null) {
                System.out.println("get holiday response:" + sResult.toString());
                return sResult.toString();
            } else {
                return null;
            }


        } catch (Exception e) {
            System.out.println("Exception occurred while fetching holidays list");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends only the system credentials and returns the daily appointment limit reply as raw text,
     * or null on an empty reply or failure.
     */
    public static String getSDClaimApmtLimitPerDay() {
        String SOAP_ACTION = SERVICENAMESPACE_SD
                + GET_APPOINTMENT_LIMIT_PER_DAY;
        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                GET_APPOINTMENT_LIMIT_PER_DAY);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD, 30000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();

            if (sResult != null) {
                System.out.println("getSDClaimApmtLimitPerDay response:" + sResult.toString());
                return sResult.toString();

            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends only the system credentials and returns the booking-window reply as raw text, or null
     * on an empty reply or failure.
     */
    public static String getAppointmentBookWindow() {
        String SOAP_ACTION = SERVICENAMESPACE_SD
                + GET_APMT_BOOK_WINDOW;
        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                GET_APMT_BOOK_WINDOW);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD, 30000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();

            if (sResult != null) {
                System.out.println("getAppointmentBookWindow response:" + sResult.toString());
                return sResult.toString();

            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the server's date-time text only when it is non-empty. An empty reply, a null reply
     * or any exception gives null.
     */
    public static String getDateTime() {
        SoapObject request = new SoapObject(SERVICENAMESPACE_SD,
                GET_DATE_TIME);
        request.addProperty("SYS_ID", SYS_ID);
        request.addProperty("SYS_PWD", SYS_PWD);
        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    SERVICEURL_SD, 30000);
            androidHttpTransport.call(SERVICENAMESPACE_SD
                    + GET_DATE_TIME, envelope);
            SoapPrimitive sResult = (SoapPrimitive) envelope.getResponse();
            if (sResult != null && sResult.toString().length() > 0) {
                System.out.println("getDateTime response:" + sResult.toString());
                return sResult.toString();

            }
        } catch (Exception e) {
            // Only a fixed message is logged here; the exception itself is neither printed nor
            // passed to Log.e.
            Log.e("WebService Date", "Getting error in fetching server date time");
        }
        return null;
    }
}
