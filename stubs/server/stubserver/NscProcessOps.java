/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): a new service connection
 * application after it is filed (NscOps keeps the applications). Its status as the status screens
 * read it (getNscRequestStatus), the OTP to the applicant (sendOtpToVerifyNscApplicant[New]), the
 * stages (GetStatus), the documents the Discom office released, made into PDFs (downloadDocument),
 * the estimate and the demand note (saveNscHTPaymentBreakup, saveDemandNoteDetailsHT), who does the
 * infrastructure work, the acceptance of terms, document updates (updateNscApplication) and the
 * work-completion documents. Besides what NscOps keeps, an application may hold REMARKS, RELEASED
 * (the document types released), NSC_PROCESS_CAT, estimate (the fees), INFRA_BY and DUE_DATE.
 */
package stubserver;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

class NscProcessOps {
    /** The work-completion documents, sent with SaveSuvidhaNSCImage while the status is WOG. */
    static final String WORK_COMPLETION = " WORK_COMP_PHOTO WORK_COMP_CRFT DOUBLE_POLE_STRC EI_NOC ";
    /** Statuses at which the applicant may still change the documents. */
    private static final String UPDATABLE = " INCOMPLETE AS AFJ JDR ";
    /** updateNscApplication's flags: the document and page they replace, and the property carrying it. */
    private static final String[][] UPDATES = {{"PHOTO", "PHOTO", "FRONT", "ApplicantPhoto"},
            {"OWNER_PROOF1", "OWNER_PROOF", "FRONT", "OwnershipProofPhoto1"},
            {"OWNER_PROOF_PFD", "OWNER_PROOF", "FRONT", "OwnershipProofPhoto1"},
            {"OWNER_PROOF2", "OWNER_PROOF", "BACK", "OwnershipProofPhoto2"}, {"IDPROOF", "ID_PROOF", "FRONT", "IdProofPhoto"},
            {"ADDRESS_PROOF1", "ADD_PROOF", "FRONT", "AddressProofPhoto1"}, {"ADDRESS_PROOF2", "ADD_PROOF", "BACK", "AddressProofPhoto2"},
            {"OWNER_PROOF_SOD", "OWNER_PROOF_SOD", "FRONT", "SelfOwnershipDocument"},
            {"OWNER_PROOF_POA", "OWNER_PROOF_POA", "FRONT", "PowerOfAttorneyDocument"},
            {"OWNER_PROOF_AOA", "OWNER_PROOF_AOA", "FRONT", "ArticleOfAssociationDocument"}};
    /** The fee groups of an estimate (fee key, total key); GST is charged on those in TAXED. */
    private static final String[][] FEES = {{"APPLICATION_FEE", "APPLICATION_TOT"}, {"SUPERVISION_FEE", "SUPERVISION_TOT"},
            {"SECURITY_FEE", "SECURITY_TOT"}, {"LABOUR_COST_MU", "LABOUR_TOT"}, {"MATERIAL_CHRG", "MATERIAL_TOT"}};
    private static final String TAXED = " SUPERVISION_FEE LABOUR_COST_MU MATERIAL_CHRG ";
    private static final String[][] DOCUMENTS = {{"TFR", "Technical Feasibility Report"}, {"SLD", "Single Line Diagram"},
            {"LSL", "Load Sanction Letter"}, {"WE", "Work Estimate"}, {"WO", "Work Order"}, {"HA", "Agreement"}};
    /** The status keys of the applicant status parser that the stand-in has no value for. */
    private static final String BLANK = "CON_ID CLNAME BILL_ADD2 BILL_ADD3 INSTL_ADD2 INSTL_ADD3 BOOK_NO FEEDER_NO WEF METER_PHASE"
            + " CONS_CLASS MET_OWNER METER_NO RECYCLE_U ENT_DATE AGREEMENT_DATE METER_INSTALL_DATE CONTRACT_DEMAND METER_TYPE APPTYPE"
            + " METER_INSTALLER METER_MAKE CONN_SCHEME JEE_VERIFICATION JEE_VERIFIER ISINFRA LAND_REECEIPT_NO INFRA_REQ SUB_STAT_ID"
            + " AADHAAR_NO RAPDRP_CA_NO INSTALLATION_NO";

    static void register(SuvidhaServer server) {
        // One JSON object with the keys of both of the app's parsers; "{}" for an unknown request.
        server.soap("getNscRequestStatus", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            return SuvidhaServer.Reply.text(application == null ? "{}" : status(server, application).toString());
        });

        // For the document screens: "SUCCESS:<otp>:<status>:<remarks>" while the documents may still
        // change, else "FAIL:<reason>:<status>".
        server.soap("sendOtpToVerifyNscApplicant", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            if (application == null) {
                return SuvidhaServer.Reply.text("FAIL:Invalid Request No:NONE");
            }
            String status = application.getString("STATUS");
            if (!UPDATABLE.contains(" " + status + " ")) {
                return SuvidhaServer.Reply.text("FAIL:Documents can no longer be updated:" + status);
            }
            return SuvidhaServer.Reply.text(otpReply(server, application));
        });

        // For the status check, at any status; the connection sub type must be the application's.
        server.soap("sendOtpToVerifyNscApplicantNew", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            String subType = p.getOrDefault("SelectConnectionSubType", "");
            if (application == null || !subType.isEmpty() && !subType.equals(form(application).optString("SelectConnectionSubType"))) {
                return SuvidhaServer.Reply.text("FAIL:Invalid Request No");
            }
            return SuvidhaServer.Reply.text(otpReply(server, application));
        });

        // The stages of an LT or HT application, from the data file's nsc.stages ("name order type description").
        server.soap("GetStatus", p -> {
            JSONArray stages = NscOps.nsc(server).getJSONObject("stages").optJSONArray(p.getOrDefault("LT_HT", ""));
            JSONArray rows = new JSONArray();
            for (int i = 0; stages != null && i < stages.length(); i++) {
                String[] stage = stages.getString(i).split(" ", 4);
                rows.put(new JSONObject().put("Status_Name", stage[0]).put("Status_Order", stage[1]).put("Status_Type", stage[2])
                        .put("Status_Desc", stage[3])
                        .put("status_Category", p.getOrDefault("NSC_PROCESS_CAT", "")));
            }
            return SuvidhaServer.Reply.text(rows.toString());
        });

        // A released document as a Base64 PDF; "" for one not released.
        server.soap("downloadDocument", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            String type = p.getOrDefault("DocType", "");
            JSONArray released = application == null ? new JSONArray() : application.optJSONArray("RELEASED");
            for (int i = 0; released != null && i < released.length(); i++) {
                if (released.getString(i).equals(type)) {
                    return SuvidhaServer.Reply.text(Base64.getEncoder().encodeToString(pdf(server, application, type)));
                }
            }
            return SuvidhaServer.Reply.text("");
        });

        // The estimate, once the office has made it (EGC); "" otherwise.
        server.soap("saveNscHTPaymentBreakup", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            boolean ready = application != null && application.has("estimate")
                    && " EGC PA ".contains(" " + application.getString("STATUS") + " ");
            return SuvidhaServer.Reply.text(ready ? estimate(server, application).toString() : "");
        });

        // The demand note: the estimate with who does the work, once that is chosen (PA); "" otherwise.
        server.soap("saveDemandNoteDetailsHT", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            boolean due = application != null && application.has("estimate") && application.getString("STATUS").equals("PA");
            return SuvidhaServer.Reply.text(due ? estimate(server, application).toString() : "");
        });

        // APPLICANT (who then pays the estimate less the material) or DISCOM, with the amount the app
        // worked out, which must be the estimate's; the application then awaits payment (PA).
        server.soap("sendWhoWillDoInfraRelatedWork", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            String who = p.getOrDefault("InfraRelatedWorkDoneBy", "");
            if (application == null || !application.has("estimate") || !application.getString("STATUS").equals("EGC")) {
                return SuvidhaServer.Reply.text("FAIL: No estimate awaits a choice for this request");
            }
            if (!who.equals("APPLICANT") && !who.equals("DISCOM")) {
                return SuvidhaServer.Reply.text("FAIL: Unknown choice " + who);
            }
            JSONObject estimate = estimate(server, application);
            double due = estimate.getDouble("AMOUNT") - (who.equals("APPLICANT") ? estimate.getDouble("MATERIAL_TOT") : 0);
            if (!p.getOrDefault("Amount", "").matches("[0-9]+(\\.[0-9]+)?") || Math.abs(Double.parseDouble(p.get("Amount")) - due) >= 1) {
                return SuvidhaServer.Reply.text("FAIL: The amount is not the estimate's");
            }
            application.put("INFRA_BY", who).put("AMOUNT_DUE", money(due)).put("STATUS", "PA");
            return SuvidhaServer.Reply.text("SUCCESS");
        });

        // The applicant's answer to the released documents (OR_ATC, FLS): "ATC" accepts them; any
        // other answer is kept as a concern.
        server.soap("saveNscHTAcceptanceTermsAndConditions", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            if (application == null || !" OR_ATC FLS ".contains(" " + application.getString("STATUS") + " ")) {
                return SuvidhaServer.Reply.text("FAIL: No documents await acceptance for this request");
            }
            application.put("ACCEPTANCE", new JSONObject().put("Status", p.getOrDefault("Status", ""))
                    .put("DocName", p.getOrDefault("DocName", "")).put("Remarks", p.getOrDefault("Remarks", "")));
            if ("ATC".equals(p.get("Status"))) {
                application.put("STATUS", "ATC");
            }
            return SuvidhaServer.Reply.text("SUCCESS");
        });

        // A document replaced after the submission, while the documents may still change.
        server.soap("updateNscApplication", p -> {
            JSONObject application = application(server, p.get("RequestNo"));
            if (application == null || !application.has("applicant") || !UPDATABLE.contains(" " + application.getString("STATUS") + " ")) {
                return SuvidhaServer.Reply.text("FAIL: Documents can no longer be updated");
            }
            for (String[] update : UPDATES) {
                if (update[0].equals(p.get("PicFlag"))) {
                    String image = p.getOrDefault(update[3], "");
                    return SuvidhaServer.Reply.text(NscOps.saveDocument(application, update[1], p.getOrDefault("DocId", ""),
                            update[2].equals("FRONT") ? image : null, update[2].equals("BACK") ? image : null));
                }
            }
            return SuvidhaServer.Reply.text("FAIL: Unknown document " + p.get("PicFlag"));
        });
    }

    /**
     * A work-completion document (WOG): the three photos (front, back, last of WORK_COMP_PHOTO), the
     * completion certificate and, for HT, the inspector's NOC as PDFs; the double-pole photo is
     * optional. "SUCCESS$<still pending>...", or "SUCCESS" once all are in (status WCA).
     */
    static String workCompletion(JSONObject application, String flag, Map<String, String> p) throws JSONException {
        if (!application.getString("STATUS").equals("WOG")) {
            return "FAIL: No work order for this request";
        }
        JSONObject work = application.optJSONObject("work");
        application.put("work", work = work == null ? new JSONObject() : work);
        String[] names = flag.equals("WORK_COMP_PHOTO")
                ? new String[]{"WORK_COMP_PHOTO_1", "WORK_COMP_PHOTO_2", "WORK_COMP_PHOTO_3"} : new String[]{flag};
        String[] pages = {"front", "back", "last"};
        boolean pdf = flag.equals("WORK_COMP_CRFT") || flag.equals("EI_NOC"), sent = false;
        for (int i = 0; i < names.length; i++) {
            String image = p.getOrDefault("base64PHOTO_" + pages[i], "").replaceAll("\\s", "");
            if (!image.isEmpty()) {
                if (pdf ? !NscOps.isPdf(image) : !NscOps.isJpeg(image)) {
                    return "FAIL: Not a " + (pdf ? "PDF" : "JPEG image");
                }
                work.put(names[i], image);
                sent = true;
            }
        }
        if (!sent) {
            return "FAIL: No document";
        }
        StringBuilder pending = new StringBuilder();
        boolean ht = form(application).optString("SelectConnectionSubType").equals("HT");
        String required = "WORK_COMP_PHOTO_1 WORK_COMP_PHOTO_2 WORK_COMP_PHOTO_3 WORK_COMP_CRFT" + (ht ? " EI_NOC" : "");
        for (String document : required.split(" ")) {
            if (!work.has(document)) {
                pending.append("$").append(document);
            }
        }
        if (pending.length() == 0) {
            application.put("STATUS", "WCA");
        }
        return "SUCCESS" + pending;
    }

    private static JSONObject application(SuvidhaServer server, String requestNo) throws JSONException {
        return requestNo == null ? null : NscOps.applications(server).optJSONObject(requestNo);
    }

    private static JSONObject form(JSONObject application) {
        JSONObject form = application.optJSONObject("applicant");
        return form == null ? new JSONObject() : form;
    }

    /** A new OTP to the applicant's mobile, and the status and remarks. */
    private static String otpReply(SuvidhaServer server, JSONObject application) throws JSONException {
        String otp = server.state().newOtp(application.getString("REQUEST_NO"), application.getString("MobileNo"));
        return "SUCCESS:" + otp + ":" + application.getString("STATUS") + ":" + application.optString("REMARKS").replace(':', ' ');
    }

    /** The application as both status parsers read it (NewConnection's keys, then NewConnectionApplicant's). */
    private static JSONObject status(SuvidhaServer server, JSONObject application) throws Exception {
        JSONObject form = form(application);
        String[] names = areaNames(server, form);
        String[] office = {"", "", ""};
        if (form.has("SectionId")) {
            JSONObject[] records = NscOps.office(server, form.getString("SectionId"));
            office = new String[]{records[0].getString("DIV_NAME"), records[1].getString("SUB_DIV_NAME"), records[2].getString("SEC_NAME")};
        }
        String address = readable(form.optString("InstallationAddress", form.optString("Address")));
        String requestNo = application.getString("REQUEST_NO"), status = application.getString("STATUS");
        String name = form.optString("Name"), father = form.optString("Father_husbandName"), mobile = application.getString("MobileNo");
        JSONObject reply = new JSONObject().put("CurrentStatus", status).put("Remarks", application.optString("REMARKS"))
                .put("Division", office[0]).put("SubDivision", office[1]).put("Section", office[2]).put("Mobile", mobile)
                .put("Building", "").put("Street", "").put("Address1", address).put("Address2", "").put("Address3", "")
                .put("Consumer_F_Name", name).put("Consumer_L_Name", "").put("Consumer_Father_Name", father).put("Ack_no", requestNo)
                .put("Connection_Type", form.optString("ConnectionType")).put("Descriptions", form.optString("DescriptionOfFirm"))
                .put("Khata_no", form.optString("KhataNo")).put("Khasra_no", form.optString("KhesraNo"));
        for (String key : BLANK.split(" ")) {
            reply.put(key, "");
        }
        return reply.put("DIVISION", office[0]).put("SUB_DIV", office[1]).put("SECTION", office[2]).put("ACT_NO", requestNo)
                .put("ACK_NO", requestNo).put("CFNAME", name).put("C_FA_HU_NAME", father).put("TELE_NO1", mobile)
                .put("EMAIL_ID1", form.optString("Email")).put("BILL_ADD1", address)
                .put("INSTL_ADD1", readable(form.optString("PresentAddress")))
                .put("TARIFF_ID", form.optString("TariffId")).put("RURAL_URBAN", form.optString("RuralUrban"))
                .put("AREA_TYPE", form.optString("AreaType")).put("APPPHASE", form.optString("Phase"))
                .put("SANC_LOAD", form.optString("Load")).put("CONC_LOAD", form.optString("Load"))
                .put("KW_HP_KV", form.optString("LoadUnit"))
                .put("CONNECTIONTYPE", form.optString("ConnectionType")).put("LT_HT", form.optString("SelectConnectionSubType"))
                .put("OWNER_TYPE", form.optString("OwnershipType")).put("LINE", form.optString("HTLine"))
                .put("LAND_KHATA_NO", form.optString("KhataNo")).put("LAND_KHASRA_NO", form.optString("KhesraNo"))
                .put("DISTNAME", names[0]).put("BLOCKNAME", names[1]).put("PANCHAYATNAME", names[2]).put("VILLNAME", names[3])
                .put("COMP_NAME", names[4]).put("VERIFICATION", status).put("NSC_PROCESS_CAT", application.optString("NSC_PROCESS_CAT"));
    }

    /** District, block, panchayat and village names of the form's codes, and the district's company. */
    private static String[] areaNames(SuvidhaServer server, JSONObject form) throws JSONException {
        String[] names = {"", "", "", "", ""};
        String[][] levels = {{null, "DistrictCode", "DISTCODE", "DISTNAME"}, {"blocks", "BlockCode", "BLOCKCODE", "BLOCKNAME"},
                {"panchayats", "PanchayatCode", "PANCHAYATCODE", "PANCHAYATNAME"}, {"villages", "VillageCode", "VILLCODE", "VILLNAME"}};
        JSONArray records = NscOps.districts(server);
        for (int i = 0; i < levels.length && records != null; i++) {
            JSONObject record = NscOps.find(records, levels[i][2], form.optString(levels[i][1]));
            names[i] = record == null ? "" : record.getString(levels[i][3]);
            names[4] = i == 0 && record != null ? record.optString("COMP_NAME") : names[4];
            records = record == null || i == levels.length - 1 ? null : record.getJSONArray(levels[i + 1][0]);
        }
        return names;
    }

    /** "14$Canal Road$$$$Patna$801505" as "14, Canal Road, Patna, 801505". */
    private static String readable(String address) {
        StringBuilder text = new StringBuilder();
        for (String part : address.split("\\$")) {
            if (!part.trim().isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(part.trim());
            }
        }
        return text.toString();
    }

    /** The estimate in EstimateHT's keys: each fee with its CGST and SGST (half the GST each) and total. */
    private static JSONObject estimate(SuvidhaServer server, JSONObject application) throws Exception {
        JSONObject fees = application.getJSONObject("estimate"), form = form(application), status = status(server, application);
        double gst = NscOps.nsc(server).getDouble("gstPercent"), amount = 0;
        JSONObject estimate = new JSONObject();
        for (String[] fee : FEES) {
            double base = fees.optDouble(fee[0], 0), tax = TAXED.contains(" " + fee[0] + " ") ? Math.round(base * gst / 2) / 100.0 : 0;
            estimate.put(fee[0], money(base)).put(fee[0] + "_CGST", money(tax)).put(fee[0] + "_SGST", money(tax))
                    .put(fee[1], money(base + 2 * tax));
            amount += base + 2 * tax;
        }
        return estimate.put("AMOUNT", money(amount)).put("CUSTOMER_NAME", form.optString("Name")).put("EMAIL_ID1", form.optString("Email"))
                .put("MOBILE_NO", application.getString("MobileNo")).put("AREA_TYPE", form.optString("AreaType"))
                .put("NORTH_SOUTH_FLAG", status.getString("COMP_NAME").startsWith("N") ? "N" : "S")
                .put("DIV_NAME", status.getString("DIVISION")).put("SUB_DIV_NAME", status.getString("SUB_DIV"))
                .put("DUE_DATE", application.optString("DUE_DATE")).put("WORK_EXECUTING_AUTHORITY", application.optString("INFRA_BY"));
    }

    /** The released document, with the application's particulars (and the estimate's lines for WE). */
    private static byte[] pdf(SuvidhaServer server, JSONObject application, String type) throws Exception {
        JSONObject form = form(application);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, pdf);
        document.open();
        for (String[] title : DOCUMENTS) {
            if (title[0].equals(type)) {
                document.add(new Paragraph(title[1]));
            }
        }
        document.add(new Paragraph("Request No: " + application.getString("REQUEST_NO")));
        document.add(new Paragraph("Applicant: " + form.optString("Name")));
        document.add(new Paragraph("Connection: " + form.optString("ConnectionType") + " " + form.optString("SelectConnectionSubType")
                + ", " + form.optString("Load") + " " + form.optString("LoadUnit")));
        if (type.equals("WE") && application.has("estimate")) {
            JSONObject estimate = estimate(server, application);
            for (String[] fee : FEES) {
                document.add(new Paragraph(fee[0] + ": " + estimate.getString(fee[1])));
            }
            document.add(new Paragraph("AMOUNT: " + estimate.getString("AMOUNT")));
        }
        document.close();
        return pdf.toByteArray();
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
