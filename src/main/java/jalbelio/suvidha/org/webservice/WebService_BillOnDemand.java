/*
 * Static wrappers around ksoap2 SOAP 1.1 calls for the bill-on-demand flow, each building a
 * request, sending it over HttpTransportSE and returning the reply or null. Four methods target
 * one service: they add credentials and an auth header from WebService, set dotNet and return the
 * primitive reply as text. The two NONRAPDRP methods target a second service with no credentials,
 * no header and dotNet left off. Every call blocks on the network, and any exception inside the
 * try returns null. As a result, callers cannot tell a failed call from an empty reply.
 */
package jalbelio.suvidha.org.webservice;

import android.util.Log;

import jalbelio.suvidha.org.data.BillOnDemandConsumer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService_BillOnDemand {




    /**
     * Validates a consumer ID against the first service and returns the reply text, or null when
     * the body is empty or any step throws.
     */
    public static String getConsumerDetailsForBillOnDemandRAPDRP(String conid) {

        String response;
        // The namespace and method name here must match the SOAP action passed to call below, or
        // the service will not route the request.
        SoapObject request = new SoapObject("http://jalbelio.co.in/", "ValidateConsumerODBG");


        // Credential properties go in first; ksoap2 writes properties in the order they were
        // added, so the consumer ID and source follow them.
        WebService.addWebserviceParametersUsernamePassword(request);
        request.addProperty("ConId", conid);
        request.addProperty("SourceId","SUV_MA_BOD");


        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.setOutputSoapObject(request);
            // With dotNet set, ksoap2 qualifies child elements with the namespace, which ASP.NET
            // services need to bind parameters.
            envelope.dotNet = true;
            envelope.headerOut = new org.kxml2.kdom.Element[]{WebService.buildAuthHeaderGeneralWebServices()};
            // Maps this namespace and BillOnDemandConsumer's simple name to that class, so a
            // matching complex element deserializes into it.
            envelope.addMapping("http://jalbelio.co.in/", BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS.getSimpleName(), BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS);

            // The 120000 ms timeout gives this lookup two minutes; the other calls to this service
            // pass no timeout and use ksoap2's default.
            HttpTransportSE httpTransport = new HttpTransportSE("https://service.example/WebService/SuvidhaWebService.asmx?WSDL/", 120000);

            httpTransport.call("http://jalbelio.co.in/ValidateConsumerODBG",
                    envelope);

            // If the body is a complex object, this cast throws ClassCastException, which the
            // catch turns into a null return.
            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {

                Log.v("WebService","********************Form Submission *****"+result.toString());
                response = result.toString();
                return response;
            } else {
                return null;
            }

        } catch (Exception E) {
            // Any failure (network, timeout, SOAP fault or cast) is printed and reported as null.
            E.printStackTrace();
            return null;
        }
    }




        /**
         * Asks the first service to generate an OTP for the given mobile number and consumer ID,
         * and returns its reply text or null.
         */
        public static String sendOtp(String strConId,String strContactNo) {


            SoapObject request = new SoapObject("http://jalbelio.co.in/","GenerateOTPODBG");



            WebService.addWebserviceParametersUsernamePassword(request);


            request.addProperty("MOB_NO",strContactNo);
            request.addProperty("CON_ID",strConId);


            try {

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                envelope.headerOut = new org.kxml2.kdom.Element[]{WebService.buildAuthHeaderGeneralWebServices()};
                envelope.addMapping("http://jalbelio.co.in/", BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS.getSimpleName(), BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS);

                // No timeout argument is given here, so ksoap2's default applies.
                HttpTransportSE httpTransport = new HttpTransportSE("https://service.example/WebService/SuvidhaWebService.asmx?WSDL/");

                httpTransport.call("http://jalbelio.co.in/GenerateOTPODBG",
                        envelope);

                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                if (result != null) {

                    String response = result.toString();
                    return response;
                } else {
                    return null;
                }

            } catch (Exception E) {
                E.printStackTrace();
                return null;
            }

        }



    /**
     * Submits meter readings and their photos for a consumer and returns the service's reply text
     * or null; a null consumerDetail throws NullPointerException at the first getter, before the
     * try, so it reaches the caller.
     */
    public static String sendReadingsBillOnDemand(BillOnDemandConsumer consumerDetail) {


        SoapObject request = new SoapObject("http://jalbelio.co.in/","InsertMeterReadingODBG");



        WebService.addWebserviceParametersUsernamePassword(request);

        request.addProperty("INSTALL_NO",consumerDetail.getInstallNo());
        request.addProperty("CON_ID",consumerDetail.getConId());



        // Each reading and photo is sent as an empty string when it is null or empty, so every
        // property is always present; for example, a null getReadKWh() sends READ_KWH as "".
        if(consumerDetail.getReadKWh() != null && consumerDetail.getReadKWh().length() > 0)
            request.addProperty("READ_KWH",consumerDetail.getReadKWh());
        else
            request.addProperty("READ_KWH","");


        if(consumerDetail.getPhotoKwh() != null && consumerDetail.getPhotoKwh().length() > 0)
            request.addProperty("IMG_IMPORT_READ_KWH",consumerDetail.getPhotoKwh());
        else
            request.addProperty("IMG_IMPORT_READ_KWH","");



        if(consumerDetail.getReadKVAh() != null && consumerDetail.getReadKVAh().length() > 0)
            request.addProperty("READ_KVAH",consumerDetail.getReadKVAh());
        else
            request.addProperty("READ_KVAH","");


        if(consumerDetail.getPhotoKvah() != null && consumerDetail.getPhotoKvah().length() > 0)
            request.addProperty("IMG_IMPORT_READ_KVAH",consumerDetail.getPhotoKvah());
        else
            request.addProperty("IMG_IMPORT_READ_KVAH","");


        if(consumerDetail.getMaxDemandKW() != null && consumerDetail.getMaxDemandKW().length() > 0)
            request.addProperty("MAXDEMAND_KW",consumerDetail.getMaxDemandKW());
        else
            request.addProperty("MAXDEMAND_KW","");



        if(consumerDetail.getPhotoKw() != null && consumerDetail.getPhotoKw().length() > 0)
            request.addProperty("IMG_MAX_DEMAND_KW",consumerDetail.getPhotoKw());

        else
            request.addProperty("IMG_MAX_DEMAND_KW","");



        if(consumerDetail.getMaxDemandKVA() != null && consumerDetail.getMaxDemandKVA().length() > 0)
            request.addProperty("MAXDEMAND_KVA",consumerDetail.getMaxDemandKVA());
        else
            request.addProperty("MAXDEMAND_KVA","");



        if(consumerDetail.getPhotoKva() != null && consumerDetail.getPhotoKva().length() > 0)
            request.addProperty("IMG_MAX_DEMAND_KVA",consumerDetail.getPhotoKva());
        else
            request.addProperty("IMG_MAX_DEMAND_KVA","");




        if(consumerDetail.getPowerFactor() != null && consumerDetail.getPowerFactor().length() > 0)
            request.addProperty("POWER_FACTOR",consumerDetail.getPowerFactor());

        else
            request.addProperty("POWER_FACTOR","");


        if(consumerDetail.getPhotoPf() != null && consumerDetail.getPhotoPf().length() > 0)
            request.addProperty("IMG_POW_FACT",consumerDetail.getPhotoPf());

          else
            request.addProperty("IMG_POW_FACT","");


        // The note is always sent as the fixed text "OK", whatever readings were supplied.
        request.addProperty("METER_READ_NOTE","OK");




        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.headerOut = new org.kxml2.kdom.Element[]{WebService.buildAuthHeaderGeneralWebServices()};
            envelope.addMapping("http://jalbelio.co.in/", BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS.getSimpleName(), BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS);

            HttpTransportSE httpTransport = new HttpTransportSE("https://service.example/WebService/SuvidhaWebService.asmx?WSDL/");

            httpTransport.call("http://jalbelio.co.in/InsertMeterReadingODBG",
                    envelope);

            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {

                String response = result.toString();
                return response;
            } else {
                return null;
            }

        } catch (Exception E) {
            E.printStackTrace();
            return null;
        }

    }



    /**
     * Looks up the status of an earlier bill-on-demand request by its reference number and returns
     * the reply text or null.
     */
    public static String getReqestStatusBillOnDemand(String refNo) {


        SoapObject request = new SoapObject("http://jalbelio.co.in/","GetBillOnDemandStatus");



        WebService.addWebserviceParametersUsernamePassword(request);


        request.addProperty("RefNo",refNo);




        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            envelope.headerOut = new org.kxml2.kdom.Element[]{WebService.buildAuthHeaderGeneralWebServices()};
            envelope.addMapping("http://jalbelio.co.in/", BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS.getSimpleName(), BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS);

            HttpTransportSE httpTransport = new HttpTransportSE("https://service.example/WebService/SuvidhaWebService.asmx?WSDL/");

            httpTransport.call("http://jalbelio.co.in/GetBillOnDemandStatus",
                    envelope);

            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {

                String response = result.toString();
                return response;
            } else {
                return null;
            }

        } catch (Exception E) {
            E.printStackTrace();
            return null;
        }

    }




    /**
     * Fetches consumer details from the second service and returns the SoapObject reply
     * unconverted, so callers read its properties themselves; null on an empty reply or any
     * exception.
     */
    public static SoapObject getConsumerDetailsForBillOnDemandNONRAPDRP(String conid) {

        SoapObject response;
        // This service uses its own namespace, adds no credential properties or auth header, and
        // leaves dotNet false.
        SoapObject request = new SoapObject("http://bod.nrap.nic.com/", "bodByConId");

        request.addProperty("conId", conid);
        request.addProperty("SourceId","SUV_MA_BOD ");


        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://bod.nrap.nic.com/", BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS.getSimpleName(), BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS);

            // The 60000 ms timeout gives one minute; the second service is only called with this
            // timeout.
            HttpTransportSE httpTransport = new HttpTransportSE("https://energy.example/BOD/bodService?wsdl/", 60000);

            httpTransport.call("http://bod.nrap.nic.com/bodByConId",
                    envelope);

            // A primitive reply fails this cast, and the catch then returns null.
            response = (SoapObject) envelope.getResponse();
            if (response != null) {

               Log.v("ProcessBOD","**********Soap Response "+response);
                return response;
            } else {
                return null;
            }

        } catch (Exception E) {
            E.printStackTrace();
            return null;
        }
    }



    /**
     * Asks the second service to generate a bill for the consumer ID and returns the reply text,
     * or null on an empty reply or any exception.
     */
    public static String generateBillBillOnDemandNONRAPDRP(String conid) {

        String response;
        SoapObject request = new SoapObject("http://bod.nrap.nic.com/", "genBill");

        request.addProperty("conId", conid);


        try {

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.setOutputSoapObject(request);
            envelope.addMapping("http://bod.nrap.nic.com/", BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS.getSimpleName(), BillOnDemandConsumer.BILLONDEMANDCONSUMER_CLASS);

            HttpTransportSE httpTransport = new HttpTransportSE("https://energy.example/BOD/bodService?wsdl/", 60000);

            httpTransport.call("http://bod.nrap.nic.com/genBill",
                    envelope);

            SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
            if (result != null) {

                response = result.toString();
                return response;
            } else {
                return null;
            }

        } catch (Exception E) {
            E.printStackTrace();
            return null;
        }
    }



}
