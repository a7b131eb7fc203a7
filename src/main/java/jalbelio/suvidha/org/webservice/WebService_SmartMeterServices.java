/*
 * Queries a smart meter's payment details for a CA number through one SOAP call and returns the
 * trimmed reply text, or null. The call uses the same credentials, auth header and dotNet setting
 * as the other calls to the first service, and blocks until the reply arrives or the 30 second
 * timeout passes.
 */
package jalbelio.suvidha.org.webservice;

import jalbelio.suvidha.org.data.User;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class WebService_SmartMeterServices {




    public static final String SERVICENAMESPACE = "http://tempuri.org/";
    public static final String SERVICENAMESPACE_COMMON = "http://jalbelio.co.in/";

    // SUVIDHA SERVICES WEBSERVICE METHOD
    public static final String SMARTMETER_BALANCE = "GetSMPaymentDetails";



    /**
     * Returns the trimmed string form of whatever the service sends back, or null when the body is
     * empty or any step throws.
     */
    public static String getSmartMeterBalanceAndConnectionStatus(String CANumber) {


        try {

            SoapObject request = new SoapObject(SERVICENAMESPACE_COMMON, SMARTMETER_BALANCE);

            System.out.println("*******************************************Logging in Webservice");
            // Credentials are added before StrCANumber, and ksoap2 writes them out in that order.
            WebService.addWebserviceParametersUsernamePassword(request);



            request.addProperty("StrCANumber", CANumber);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.headerOut = new Element[]{WebService.buildAuthHeaderGeneralWebServices()};

            envelope.addMapping(SERVICENAMESPACE_COMMON, User.USER_CLASS.getSimpleName(),
                    User.USER_CLASS);


            // The 30000 ms timeout is shorter than the bill-on-demand lookups, so a slow reply
            // here ends up as a null return.
            HttpTransportSE httpTransport = new HttpTransportSE("https://service.example/WebService/SuvidhaWebService.asmx?WSDL/", 30000);

            httpTransport.call(SERVICENAMESPACE_COMMON + SMARTMETER_BALANCE, envelope);
            // The result is kept as Object, so either a primitive or a complex reply passes
            // through toString without a cast failure.
            Object result = envelope.getResponse();

            if (result != null) {
                System.out.println(": ***************************result returned i NOT null" + result);
                // Trimming removes leading and trailing whitespace from the reply before callers
                // compare or parse it.
                String response = result.toString().trim();
                return response;
            } else {
                System.out.println(": ***************************result returned is null" + result);
                return null;
            }

        } catch (Exception e) {
            // Any exception, including a timeout, is printed and reported as null, the same as an
            // empty reply.
            e.printStackTrace();
            System.out.println("******************************Webservice Exception" + e);
            return null;
        }
    }








}
