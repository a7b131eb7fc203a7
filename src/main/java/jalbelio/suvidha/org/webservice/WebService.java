package jalbelio.suvidha.org.webservice;

import android.util.Log;

import jalbelio.suvidha.org.data.NewConnection;
import jalbelio.suvidha.org.data.NewConnectionApplicant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The general Suvidha SOAP client: new service connection (NSC) calls, the location lists, and
 * the consumer bill, receipt and meter balance look-ups. It also holds the credential header and
 * body pair that the other classes in this package put on their own requests.
 * <p>
 * Every call is blocking. It returns the reply text as the service sent it, or null when there is
 * no reply or anything fails, so callers run it off the main thread and test for null.
 */
public class WebService {

    private static final String NAMESPACE = "http://jalbelio.co.in/";

    private static final String SERVICE_URL = "https://consumer-portal.example/WebService/SuvidhaWebService.asmx?WSDL/";

    private static final String SYS_ID = "MA_SYS";
    private static final String SYS_PWD = "YOUR_SYS_PASSWORD";

    /**
     * Timeout for the calls that carry a Base64 image or document, as the screens' own image
     * uploads use. The other calls use the transport's default.
     */
    private static final int TIMEOUT_LARGE_PAYLOAD = 60000;

    // SOAP header carrying the web service credentials
    public static Element buildAuthHeaderGeneralWebServices() {
        Element supplierHeader = new Element().createElement(NAMESPACE, "UserCredentials");
        Element username = new Element().createElement(NAMESPACE, "username");
        username.addChild(Node.TEXT, "SUV_WS_SYS");
        supplierHeader.addChild(Node.ELEMENT, username);
        Element password = new Element().createElement(NAMESPACE, "password");
        password.addChild(Node.TEXT, "YOUR_WS_PASSWORD");
        supplierHeader.addChild(Node.ELEMENT, password);
        return supplierHeader;
    }

    /**
     * Adds the body login pair. Callers also use it on requests in other namespaces.
     */
    public static void addWebserviceParametersUsernamePassword(SoapObject tempRequest) {
        tempRequest.addProperty("SYS_ID", SYS_ID);
        tempRequest.addProperty("SYS_PWD", SYS_PWD);
    }

    /**
     * Discom user login. The reply is "SUCCESS:userName:role:locId:locName", "INCORRECT
     * CREDENTIALS" or an error text.
     */
    public static String login(String userId, String password, String fcmToken) {
        SoapObject request = newRequest("login");
        request.addProperty("UserId", userId);
        request.addProperty("Password", password);
        request.addProperty("FcmToken", fcmToken);
        return call(request, 0);
    }

    /**
     * Starts an application: the reply is {@code REQUEST_NO:<number>} with the OTP sent to the
     * mobile, or {@code FAIL} / {@code FAIL: <reason>}.
     */
    public static String sendOtp(String mobileNo, String districtCode) {
        SoapObject request = newRequest("sendOtp");
        request.addProperty("MobileNo", mobileNo);
        request.addProperty("DistrictCode", districtCode);
        return call(request, 0);
    }

    /**
     * Reply "SUCCESS" when the OTP matches the one sent for the request number.
     */
    public static String verifyOtp(String requestNo, String otp) {
        SoapObject request = newRequest("verifyOtp");
        request.addProperty("RequestNo", requestNo);
        request.addProperty("Otp", otp);
        return call(request, 0);
    }

    public static String getDistrictList() {
        return call(newRequest("getDistrictList"), 0);
    }

    public static String getDistrictByLocId(String locId) {
        SoapObject request = newRequest("getDistrictByLocId");
        request.addProperty("LocId", locId);
        return call(request, 0);
    }

    /**
     * The callers pass the section id of the logged-in discom user.
     */
    public static String getGetDistrictBlockPanchayatBySection(String sectionId) {
        SoapObject request = newRequest("getGetDistrictBlockPanchayatBySection");
        request.addProperty("SectionId", sectionId);
        return call(request, 0);
    }

    public static String getBlockList(String districtCode) {
        SoapObject request = newRequest("getBlockList");
        request.addProperty("DistrictCode", districtCode);
        return call(request, 0);
    }

    public static String getPanchayatList(String blockCode) {
        SoapObject request = newRequest("getPanchayatList");
        request.addProperty("BlockCode", blockCode);
        return call(request, 0);
    }

    public static String getVillageList(String panchayatCode) {
        SoapObject request = newRequest("getVillageList");
        request.addProperty("PanchayatCode", panchayatCode);
        return call(request, 0);
    }

    public static String getDivisionList(String districtCode) {
        SoapObject request = newRequest("getDivisionList");
        request.addProperty("DistrictCode", districtCode);
        return call(request, 0);
    }

    public static String getSubDivisionList(String divisionId) {
        SoapObject request = newRequest("getSubDivisionList");
        request.addProperty("DivisionId", divisionId);
        return call(request, 0);
    }

    public static String getSectionList(String subDivisionId) {
        SoapObject request = newRequest("getSectionList");
        request.addProperty("SubDivisionId", subDivisionId);
        return call(request, 0);
    }

    /**
     * Every caller passes block, panchayat and village in this order, whatever Process_Nsc names
     * them, and a sub-division id (or null) last. pageType is "DIVISION", "SUBDIVISION" or
     * "SECTION". A null code is sent as "".
     */
    public static String getDivisionSubDivisionSectionByPanchyatBlockVillage(String blockCode, String panchayatCode,
                                                                            String villageCode, String pageType,
                                                                            String subDivisionId) {
        SoapObject request = newRequest("getDivisionSubDivisionSectionByPanchyatBlockVillage");
        request.addProperty("BlockCode", (blockCode == null) ? "" : blockCode);
        request.addProperty("PanchayatCode", (panchayatCode == null) ? "" : panchayatCode);
        request.addProperty("VillageCode", (villageCode == null) ? "" : villageCode);
        request.addProperty("PageType", pageType);
        request.addProperty("SubDivisionId", (subDivisionId == null) ? "" : subDivisionId);
        return call(request, 0);
    }

    /**
     * The callers pass the panchayat code. The reply carries AREATYPE "R" or "U".
     */
    public static String getRuralUrban(String panchayatCode) {
        SoapObject request = newRequest("getRuralUrban");
        request.addProperty("PanchayatCode", panchayatCode);
        return call(request, 0);
    }

    public static String getValidGender() {
        return call(newRequest("getValidGender"), 0);
    }

    /**
     * The reply is a JSON list of ESTABLISHMENTS_TYPE, or the plain text "No Purpose Reqd!".
     */
    public static String getValidPurposeForNSC(String tariffId, String areaType) {
        SoapObject request = newRequest("getValidPurposeForNSC");
        request.addProperty("TariffId", tariffId);
        request.addProperty("AreaType", areaType);
        return call(request, 0);
    }

    /**
     * The reply is a JSON list with Farmer_name and Fa_Hu_Name, or a text containing "False" with
     * the reason after a colon.
     */
    public static String validateFarmerId(String farmerId) {
        SoapObject request = newRequest("validateFarmerId");
        request.addProperty("FarmerId", farmerId);
        return call(request, 0);
    }

    /**
     * Basic details of an application, one property per form field, named after the field. The
     * photos are not sent here; they go up one by one once the form is accepted. Reply "SUCCESS"
     * or "FAIL..." with the reason.
     */
    public static String sendForm(NewConnection newConnection) {
        try {
            SoapObject request = newRequest("sendForm");
            request.addProperty("RequestNo", newConnection.getRequestNo());
            request.addProperty("Otp", newConnection.getOtp());
            request.addProperty("MobileNo", Long.toString(newConnection.getMobileNo()));
            request.addProperty("Name", newConnection.getName());
            request.addProperty("Father_husbandName", newConnection.getFather_husbandName());
            request.addProperty("Email", newConnection.getEmail());
            request.addProperty("Address", newConnection.getAddress());
            request.addProperty("ConnectionType", newConnection.getConnectionType());
            request.addProperty("KhataNo", newConnection.getKhataNo());
            request.addProperty("KhesraNo", newConnection.getKhesraNo());
            request.addProperty("Load", newConnection.getLoad());
            request.addProperty("LoadUnit", newConnection.getLoadUnit());
            request.addProperty("Phase", newConnection.getPhase());
            request.addProperty("DistrictCode", Long.toString(newConnection.getDistrictCode()));
            request.addProperty("BlockCode", Long.toString(newConnection.getBlockCode()));
            request.addProperty("PanchayatCode", Long.toString(newConnection.getPanchayatCode()));
            request.addProperty("VillageCode", Long.toString(newConnection.getVillageCode()));
            request.addProperty("DivisionId", newConnection.getDivisionId());
            request.addProperty("SubDivisionId", newConnection.getSubDivisionId());
            request.addProperty("SectionId", newConnection.getSectionId());
            request.addProperty("IdProofCode", newConnection.getIdProofCode());
            request.addProperty("AddressProofCode", newConnection.getAddressProofCode());
            return call(request, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same call for the applicant forms, with the fields those forms fill in.
     */
    public static String sendForm(NewConnectionApplicant applicant) {
        try {
            SoapObject request = newRequest("sendForm");
            request.addProperty("RequestNo", applicant.getRequestNo());
            request.addProperty("Otp", applicant.getOtp());
            request.addProperty("MobileNo", applicant.getMobileNo());
            request.addProperty("Name", applicant.getName());
            request.addProperty("Father_husbandName", applicant.getFather_husbandName());
            request.addProperty("Gender", applicant.getGender());
            request.addProperty("Email", applicant.getEmail());
            request.addProperty("FarmerId", applicant.getFarmerId());
            request.addProperty("NscPurpose", applicant.getNscPurpose());
            request.addProperty("ModeOfApplication", applicant.getModeOfApplication());
            request.addProperty("ConnectionType", applicant.getConnectionType());
            request.addProperty("SelectConnectionSubType", applicant.getSelectConnectionSubType());
            request.addProperty("OwnershipType", applicant.getOwnershipType());
            request.addProperty("NameOfFirm", applicant.getNameOfFirm());
            request.addProperty("DescriptionOfFirm", applicant.getDescriptionOfFirm());
            request.addProperty("AreaType", applicant.getAreaType());
            request.addProperty("RuralUrban", applicant.getRuralUrban());
            request.addProperty("DistrictCode", applicant.getDistrictCode());
            request.addProperty("DistrictName", applicant.getDistrictName());
            request.addProperty("BlockCode", applicant.getBlockCode());
            request.addProperty("BlockName", applicant.getBlockName());
            request.addProperty("PanchayatCode", applicant.getPanchayatCode());
            request.addProperty("PanchayatName", applicant.getPanchayatName());
            request.addProperty("VillageCode", applicant.getVillageCode());
            request.addProperty("VillageName", applicant.getVillageName());
            request.addProperty("DivisionId", applicant.getDivisionId());
            request.addProperty("DivisionName", applicant.getDivisionName());
            request.addProperty("SubDivisionId", applicant.getSubDivisionId());
            request.addProperty("SubDivisionName", applicant.getSubDivisionName());
            request.addProperty("SectionId", applicant.getSectionId());
            request.addProperty("SectionName", applicant.getSectionName());
            request.addProperty("KhataNo", applicant.getKhataNo());
            request.addProperty("KhesraNo", applicant.getKhesraNo());
            request.addProperty("InstallationAddress", applicant.getInstallationAddress());
            request.addProperty("HouseBuildingNoInstallationAddress", applicant.getHouseBuildingNoInstallationAddress());
            request.addProperty("StreetInstallationAddress", applicant.getStreetInstallationAddress());
            request.addProperty("AddressLine1InstallationAddress", applicant.getAddressLine1InstallationAddress());
            request.addProperty("AddressLine2InstallationAddress", applicant.getAddressLine2InstallationAddress());
            request.addProperty("AddressLine3InstallationAddress", applicant.getAddressLine3InstallationAddress());
            request.addProperty("CityDistrictInstallationAddress", applicant.getCityDistrictInstallationAddress());
            request.addProperty("PincodeInstallationAddress", applicant.getPincodeInstallationAddress());
            request.addProperty("PermanentAddress", applicant.getPermanentAddress());
            request.addProperty("HouseBuildingNoPermanentAddress", applicant.getHouseBuildingNoPermanentAddress());
            request.addProperty("StreetPermanentAddress", applicant.getStreetPermanentAddress());
            request.addProperty("AddressLine1PermanentAddress", applicant.getAddressLine1PermanentAddress());
            request.addProperty("AddressLine2PermanentAddress", applicant.getAddressLine2PermanentAddress());
            request.addProperty("AddressLine3PermanentAddress", applicant.getAddressLine3PermanentAddress());
            request.addProperty("CityDistrictPermanentAddress", applicant.getCityDistrictPermanentAddress());
            request.addProperty("PincodePermanentAddress", applicant.getPincodePermanentAddress());
            request.addProperty("PresentAddress", applicant.getPresentAddress());
            request.addProperty("HouseBuildingNoPresentAddress", applicant.getHouseBuildingNoPresentAddress());
            request.addProperty("StreetPresentAddress", applicant.getStreetPresentAddress());
            request.addProperty("AddressLine1PresentAddress", applicant.getAddressLine1PresentAddress());
            request.addProperty("AddressLine2PresentAddress", applicant.getAddressLine2PresentAddress());
            request.addProperty("AddressLine3PresentAddress", applicant.getAddressLine3PresentAddress());
            request.addProperty("CityDistrictPresentAddress", applicant.getCityDistrictPresentAddress());
            request.addProperty("PincodePresentAddress", applicant.getPincodePresentAddress());
            request.addProperty("TariffId", applicant.getTariffId());
            request.addProperty("Phase", applicant.getPhase());
            request.addProperty("Load", applicant.getLoad());
            request.addProperty("LoadUnit", applicant.getLoadUnit());
            request.addProperty("HTLine", applicant.gethTLine());
            return call(request, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-uploads one document of an application. Both callers pass the screen's picture flag and
     * the document id (id or address proof code, or null), not a mobile and request number. The
     * flag picks the one Base64 image that is sent, under the name of the field it comes from.
     * Reply "SUCCESS", or "FAIL..." on failure.
     */
    public static String updateNscApplication(NewConnection newConnection, String picFlag, String docId) {
        try {
            SoapObject request = newRequest("updateNscApplication");
            request.addProperty("RequestNo", newConnection.getRequestNo());
            request.addProperty("PicFlag", picFlag);
            request.addProperty("DocId", (docId == null) ? "" : docId);
            switch (picFlag) {
                case "PHOTO":
                    request.addProperty("ApplicantPhoto", newConnection.getApplicantPhoto());
                    break;
                case "OWNER_PROOF1":
                    request.addProperty("OwnershipProofPhoto1", newConnection.getOwnershipProofPhoto1());
                    break;
                case "OWNER_PROOF2":
                    request.addProperty("OwnershipProofPhoto2", newConnection.getOwnershipProofPhoto2());
                    break;
                case "IDPROOF":
                    request.addProperty("IdProofPhoto", newConnection.getIdProofPhoto());
                    break;
                case "ADDRESS_PROOF1":
                    request.addProperty("AddressProofPhoto1", newConnection.getAddressProofPhoto1());
                    break;
                case "ADDRESS_PROOF2":
                    request.addProperty("AddressProofPhoto2", newConnection.getAddressProofPhoto2());
                    break;
            }
            return call(request, TIMEOUT_LARGE_PAYLOAD);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Applicant form of the re-upload. Besides the six photos it carries the ownership documents;
     * OWNER_PROOF_PFD sends the first ownership proof photo, as the screen's own upload does.
     */
    public static String updateNscApplication(NewConnectionApplicant applicant, String picFlag, String docId) {
        try {
            SoapObject request = newRequest("updateNscApplication");
            request.addProperty("RequestNo", applicant.getRequestNo());
            request.addProperty("PicFlag", picFlag);
            request.addProperty("DocId", (docId == null) ? "" : docId);
            switch (picFlag) {
                case "PHOTO":
                    request.addProperty("ApplicantPhoto", applicant.getApplicantPhoto());
                    break;
                case "OWNER_PROOF1":
                case "OWNER_PROOF_PFD":
                    request.addProperty("OwnershipProofPhoto1", applicant.getOwnershipProofPhoto1());
                    break;
                case "OWNER_PROOF2":
                    request.addProperty("OwnershipProofPhoto2", applicant.getOwnershipProofPhoto2());
                    break;
                case "IDPROOF":
                    request.addProperty("IdProofPhoto", applicant.getIdProofPhoto());
                    break;
                case "ADDRESS_PROOF1":
                    request.addProperty("AddressProofPhoto1", applicant.getAddressProofPhoto1());
                    break;
                case "ADDRESS_PROOF2":
                    request.addProperty("AddressProofPhoto2", applicant.getAddressProofPhoto2());
                    break;
                case "OWNER_PROOF_SOD":
                    request.addProperty("SelfOwnershipDocument", applicant.getSelfOwnershipDocument());
                    break;
                case "OWNER_PROOF_POA":
                    request.addProperty("PowerOfAttorneyDocument", applicant.getPowerOfAttorneyDocument());
                    break;
                case "OWNER_PROOF_AOA":
                    request.addProperty("ArticleOfAssociationDocument", applicant.getArticleOfAssociationDocument());
                    break;
            }
            return call(request, TIMEOUT_LARGE_PAYLOAD);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The callers pass the request number. The reply is one JSON object describing the
     * application.
     */
    public static String getNscRequestStatus(String requestNo) {
        SoapObject request = newRequest("getNscRequestStatus");
        request.addProperty("RequestNo", requestNo);
        return call(request, 0);
    }

    /**
     * imageString is already Base64 text and is sent as is.
     */
    public static String sendNSCImage(NewConnection newConnection, String documentName, String imageString) {
        try {
            SoapObject request = newRequest("sendNSCImage");
            request.addProperty("RequestNo", newConnection.getRequestNo());
            request.addProperty("DocumentName", documentName);
            request.addProperty("Image", imageString);
            return call(request, TIMEOUT_LARGE_PAYLOAD);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reply "SUCCESS", "FAIL", or the "$"-separated codes of the documents still missing.
     */
    public static String finalNSCSubmission(String requestNo) {
        SoapObject request = newRequest("finalNSCSubmission");
        request.addProperty("RequestNo", requestNo);
        return call(request, 0);
    }

    public static String finalNSCSubmissionHT(String requestNo) {
        SoapObject request = newRequest("finalNSCSubmissionHT");
        request.addProperty("RequestNo", requestNo);
        return call(request, 0);
    }

    /**
     * The reply is the HT estimate as JSON (the keys of EstimateHT).
     */
    public static String saveNscHTPaymentBreakup(String requestNo) {
        SoapObject request = newRequest("saveNscHTPaymentBreakup");
        request.addProperty("RequestNo", requestNo);
        return call(request, 0);
    }

    /**
     * The caller passes request number, status ("ATC"), document name and remarks. The reply
     * starts with "SUCCESS" when saved.
     */
    public static String saveNscHTAcceptanceTermsAndConditions(String requestNo, String status, String docName,
                                                               String remarks) {
        SoapObject request = newRequest("saveNscHTAcceptanceTermsAndConditions");
        request.addProperty("RequestNo", requestNo);
        request.addProperty("Status", status);
        request.addProperty("DocName", docName);
        request.addProperty("Remarks", remarks);
        return call(request, 0);
    }

    /**
     * The reply is the demand note as JSON, with the same keys as saveNscHTPaymentBreakup.
     */
    public static String saveDemandNoteDetailsHT(String requestNo) {
        SoapObject request = newRequest("saveDemandNoteDetailsHT");
        request.addProperty("RequestNo", requestNo);
        return call(request, 0);
    }

    /**
     * The caller passes "APPLICANT" or "DISCOM" and the amount to pay as text (not a mobile
     * number). The reply starts with "SUCCESS" when saved.
     */
    public static String sendWhoWillDoInfraRelatedWork(String requestNo, String infraRelatedWorkDoneBy, String amount) {
        SoapObject request = newRequest("sendWhoWillDoInfraRelatedWork");
        request.addProperty("RequestNo", requestNo);
        request.addProperty("InfraRelatedWorkDoneBy", infraRelatedWorkDoneBy);
        request.addProperty("Amount", amount);
        return call(request, 0);
    }

    /**
     * The callers pass the request number. The reply is {@code SUCCESS:<otp>:<status>[:<remarks>]},
     * or {@code FAIL...:...:<status>}; the OTP is checked on the device.
     */
    public static String sendOtpToVerifyNscApplicant(String requestNo) {
        SoapObject request = newRequest("sendOtpToVerifyNscApplicant");
        request.addProperty("RequestNo", requestNo);
        return call(request, 0);
    }

    /**
     * The callers pass the request number and the connection sub type ("HT", "LT" or null). The
     * reply is {@code SUCCESS:<otp>:<status>[:<reason>...]}.
     */
    public static String sendOtpToVerifyNscApplicantNew(String requestNo, String selectConnectionSubType) {
        SoapObject request = newRequest("sendOtpToVerifyNscApplicantNew");
        request.addProperty("RequestNo", requestNo);
        request.addProperty("SelectConnectionSubType", selectConnectionSubType);
        return call(request, 0);
    }

    public static String getMeterBalanceDetailsAllVendors(String conId) {
        SoapObject request = newRequest("getMeterBalanceDetailsAllVendors");
        request.addProperty("ConId", conId);
        return call(request, 0);
    }

    /**
     * Not a SOAP call: both callers pass the full GetPrintReceipt address with the CA number in
     * it. Returns the body of a GET of that address, or null when it fails or the status is not
     * 200.
     */
    public static String getConsumerLastPaymentReceipt(String receiptUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(receiptUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(40000);
            connection.setReadTimeout(40000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.v("WebService", "********************Receipt request failed, HTTP status " + status);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String getConsumerBillingDetails(String conId) {
        SoapObject request = newRequest("getConsumerBillingDetails");
        request.addProperty("ConId", conId);
        return call(request, 0);
    }

    /**
     * The reply is the Base64 text of the PDF, empty when there is none.
     */
    public static String downloadDocument(String requestNo, String docType) {
        SoapObject request = newRequest("downloadDocument");
        request.addProperty("RequestNo", requestNo);
        request.addProperty("DocType", docType);
        return call(request, TIMEOUT_LARGE_PAYLOAD);
    }

    /**
     * A request for the operation, with the body login pair already added.
     */
    private static SoapObject newRequest(String operation) {
        SoapObject request = new SoapObject(NAMESPACE, operation);
        addWebserviceParametersUsernamePassword(request);
        return request;
    }

    /**
     * Sends the request with the credential header; SOAPAction is namespace + operation. A
     * timeout of 0 keeps the transport's default. The reply is returned as text; a missing reply,
     * a structured one or any exception gives null. Only the reply length is logged, as replies
     * may hold an OTP or a whole document.
     */
    private static String call(SoapObject request, int timeout) {
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.headerOut = new Element[]{buildAuthHeaderGeneralWebServices()};
            HttpTransportSE httpTransport = (timeout > 0)
                    ? new HttpTransportSE(SERVICE_URL, timeout)
                    : new HttpTransportSE(SERVICE_URL);
            httpTransport.call(NAMESPACE + request.getName(), envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            if (response != null) {
                Log.v("WebService", "********************" + request.getName() + " reply, "
                        + response.toString().length() + " characters");
                return response.toString();
            }
        } catch (Exception e) {
            System.out.println("******************************Webservice Exception in " + request.getName());
            e.printStackTrace();
        }
        return null;
    }
}
