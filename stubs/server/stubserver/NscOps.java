/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): new service connection
 * (NSC) applications. The area lists (district > block > panchayat > village, and the offices:
 * division > sub-division > section, with the villages' own offices), rural/urban, genders,
 * tariffs (GetValidTariffDtls), purposes, farmer ids, the engineers' sign-in, and the application
 * itself: OTP, form, documents (SaveSuvidhaNSCImage) and final submission. Answers from the "nsc"
 * section of the data file; an application is kept in nsc.applications under its request number,
 * with its mobile, district, STATUS, VERIFIED, the form as sent ("applicant") and its documents
 * ("documents": PicFlag > {DocId, FRONT, BACK}, the Base64 JPEGs, or PDFs for the proofs). What
 * follows the filing is NscProcessOps'.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class NscOps {
    /** The documents every application needs before its final submission, with their pages. */
    private static final String[][] DOCUMENTS = {{"PHOTO", "FRONT", "PHOTO"}, {"OWNER_PROOF", "FRONT", "OWNER_PROOF_FRONT"},
            {"OWNER_PROOF", "BACK", "OWNER_PROOF_BACK"}, {"ID_PROOF", "FRONT", "ID_PROOF"},
            {"ADD_PROOF", "FRONT", "ADD_PROOF_FRONT"}, {"ADD_PROOF", "BACK", "ADD_PROOF_BACK"}};
    private static final String PIC_FLAGS = " PHOTO OWNER_PROOF ID_PROOF ADD_PROOF OWNER_PROOF_SOD OWNER_PROOF_POA OWNER_PROOF_AOA ";

    static void register(SuvidhaServer server) {
        server.soap("getDistrictList", p -> list(districts(server), "DISTCODE", "DISTNAME"));
        server.soap("getBlockList", p -> list(children(districts(server), "DISTCODE", p.get("DistrictCode"), "blocks"),
                "BLOCKCODE", "BLOCKNAME"));
        server.soap("getPanchayatList", p -> list(panchayats(server, p.get("BlockCode")), "PANCHAYATCODE", "PANCHAYATNAME"));
        server.soap("getVillageList", p -> list(children(allPanchayats(server), "PANCHAYATCODE", p.get("PanchayatCode"), "villages"),
                "VILLCODE", "VILLNAME"));
        server.soap("getDivisionList", p -> list(children(districts(server), "DISTCODE", p.get("DistrictCode"), "divisions"),
                "DIV_ID", "DIV_NAME"));
        server.soap("getSubDivisionList", p -> list(children(all(districts(server), "divisions"), "DIV_ID", p.get("DivisionId"),
                "subDivisions"), "SUB_DIV_ID", "SUB_DIV_NAME"));
        server.soap("getSectionList", p -> list(children(subDivisions(server), "SUB_DIV_ID", p.get("SubDivisionId"), "sections"),
                "SEC_ID", "SEC_NAME"));

        // The districts whose offices hold the section (the engineer's own).
        server.soap("getDistrictByLocId", p -> {
            JSONArray found = new JSONArray();
            JSONArray districts = districts(server);
            for (int i = 0; i < districts.length(); i++) {
                if (find(all(all(districts.getJSONObject(i).getJSONArray("divisions"), "subDivisions"), "sections"),
                        "SEC_ID", p.get("LocId")) != null) {
                    found.put(districts.getJSONObject(i));
                }
            }
            return list(found, "DISTCODE", "DISTNAME");
        });

        // The offices the village is mapped to, at the level asked for; "[]" when it has none.
        server.soap("getDivisionSubDivisionSectionByPanchyatBlockVillage", p -> {
            JSONObject village = find(children(panchayats(server, p.get("BlockCode")), "PANCHAYATCODE", p.get("PanchayatCode"),
                    "villages"), "VILLCODE", p.get("VillageCode"));
            Map<String, JSONObject> found = new LinkedHashMap<>();
            JSONArray sections = village == null ? new JSONArray() : village.optJSONArray("sections");
            for (int i = 0; sections != null && i < sections.length(); i++) {
                JSONObject[] office = office(server, sections.getString(i));
                String subDivisionId = p.getOrDefault("SubDivisionId", "");
                switch (p.get("PageType")) {
                    case "DIVISION":
                        found.put(office[0].getString("DIV_ID"), row(office[0], "DIV_ID", "DIV_NAME"));
                        break;
                    case "SUBDIVISION":
                        found.put(office[1].getString("SUB_DIV_ID"), row(office[1], "SUB_DIV_ID", "SUB_DIV_NAME"));
                        break;
                    case "SECTION":
                        if (subDivisionId.isEmpty() || subDivisionId.equals(office[1].getString("SUB_DIV_ID"))) {
                            found.put(office[2].getString("SEC_ID"), row(office[2], "SEC_ID", "SEC_NAME"));
                        }
                        break;
                    default:
                        throw new SuvidhaServer.Fault("Unknown PageType " + p.get("PageType"));
                }
            }
            return SuvidhaServer.Reply.text(new JSONArray(found.values()).toString());
        });

        server.soap("getRuralUrban", p -> {
            JSONObject panchayat = find(allPanchayats(server), "PANCHAYATCODE", p.get("PanchayatCode"));
            return SuvidhaServer.Reply.text(panchayat == null ? "[]" : row(panchayat, "AREATYPE").toString());
        });

        server.soap("getValidGender", p -> SuvidhaServer.Reply.text(nsc(server).getJSONArray("genders").toString()));

        // The tariffs offered in the area type (RAPDRP / NONRAPDRP), in the keys Tariff is read from.
        server.soap("GetValidTariffDtls", p -> {
            JSONArray tariffs = server.state().data.getJSONArray("tariffs");
            JSONArray offered = new JSONArray();
            for (int i = 0; i < tariffs.length(); i++) {
                JSONObject tariff = new JSONObject(tariffs.getJSONObject(i).toString());
                if (Arrays.asList(tariff.remove("APDRP").toString().split(" ")).contains(p.get("APDRP"))) {
                    offered.put(tariff);
                }
            }
            return SuvidhaServer.Reply.text(offered.toString());
        });

        // The purposes for the tariff in the area type sent (RAPDRP, NONRAPDRP), or "No Purpose Reqd!"
        server.soap("getValidPurposeForNSC", p -> {
            JSONObject area = nsc(server).getJSONObject("purposes").optJSONObject(p.get("AreaType"));
            JSONArray purposes = area == null ? null : area.optJSONArray(p.get("TariffId"));
            if (purposes == null) {
                return SuvidhaServer.Reply.text("No Purpose Reqd!");
            }
            JSONArray rows = new JSONArray();
            for (int i = 0; i < purposes.length(); i++) {
                rows.put(new JSONObject().put("ESTABLISHMENTS_TYPE", purposes.getString(i)));
            }
            return SuvidhaServer.Reply.text(rows.toString());
        });

        server.soap("validateFarmerId", p -> {
            JSONObject farmer = find(nsc(server).getJSONArray("farmers"), "FARMER_ID", p.get("FarmerId"));
            return SuvidhaServer.Reply.text(farmer == null ? "False:No farmer is registered with this Farmer ID."
                    : new JSONArray().put(row(farmer, "Farmer_name", "Fa_Hu_Name")).toString());
        });

        // Sign-in of the Discom engineers of the data file: "SUCCESS:name:role:section id:section name".
        server.soap("login", p -> {
            JSONObject user = find(nsc(server).getJSONArray("engineers"), "UserId", p.get("UserId"));
            if (user == null || !user.getString("Password").equals(p.get("Password"))) {
                return SuvidhaServer.Reply.text("INCORRECT CREDENTIALS");
            }
            JSONObject section = office(server, user.getString("SEC_ID"))[2];
            return SuvidhaServer.Reply.text("SUCCESS:" + user.getString("UserName") + ":" + user.getString("Role") + ":"
                    + section.getString("SEC_ID") + ":" + section.getString("SEC_NAME"));
        });

        // A new application for the mobile and district, its OTP "sent" to the mobile; refused for a
        // mobile whose application is already submitted.
        server.soap("sendOtp", p -> {
            String mobile = p.getOrDefault("MobileNo", "");
            if (!mobile.matches("[6-9][0-9]{9}")) {
                return SuvidhaServer.Reply.text("FAIL: Invalid Mobile No " + mobile);
            }
            if (find(districts(server), "DISTCODE", p.get("DistrictCode")) == null) {
                return SuvidhaServer.Reply.text("FAIL: Unknown district");
            }
            for (Iterator<String> keys = applications(server).keys(); keys.hasNext(); ) {
                JSONObject other = applications(server).getJSONObject(keys.next());
                if (other.getString("MobileNo").equals(mobile) && !other.getString("STATUS").equals("INCOMPLETE")) {
                    return SuvidhaServer.Reply.text("FAIL: An application is already being processed for this mobile");
                }
            }
            String requestNo = String.valueOf(server.state().next("nscRequest", 2281000001L));
            applications(server).put(requestNo, new JSONObject().put("REQUEST_NO", requestNo).put("MobileNo", mobile)
                    .put("DistrictCode", p.get("DistrictCode")).put("STATUS", "INCOMPLETE").put("VERIFIED", false)
                    .put("documents", new JSONObject()));
            server.state().newOtp(requestNo, mobile);
            return SuvidhaServer.Reply.text("REQUEST_NO:" + requestNo);
        });

        server.soap("verifyOtp", p -> {
            JSONObject application = applications(server).optJSONObject(p.get("RequestNo"));
            if (application == null || !server.state().checkOtp(p.get("RequestNo"), p.get("Otp"))) {
                return SuvidhaServer.Reply.text("FAIL: OTP does not match");
            }
            application.put("VERIFIED", true);
            return SuvidhaServer.Reply.text("SUCCESS");
        });

        // The form of a verified application; refused for a mobile that already has one, or an
        // office, area or tariff the data file does not have.
        server.soap("sendForm", p -> {
            JSONObject application = applications(server).optJSONObject(p.get("RequestNo"));
            if (application == null || !application.getBoolean("VERIFIED") || !application.getString("MobileNo").equals(p.get("MobileNo"))) {
                return SuvidhaServer.Reply.text("FAIL: Mobile No not verified for this request");
            }
            for (Iterator<String> keys = applications(server).keys(); keys.hasNext(); ) {
                JSONObject other = applications(server).getJSONObject(keys.next());
                if (other != application && other.has("applicant") && other.getString("MobileNo").equals(p.get("MobileNo"))) {
                    return SuvidhaServer.Reply.text("FAIL: Record already exists!");
                }
            }
            String problem = formProblem(server, p);
            if (problem != null) {
                return SuvidhaServer.Reply.text("FAIL: " + problem);
            }
            JSONObject applicant = new JSONObject();
            for (Map.Entry<String, String> property : p.entrySet()) {
                if (!property.getKey().startsWith("SYS_") && !property.getKey().equals("Otp")) {
                    applicant.put(property.getKey(), property.getValue());
                }
            }
            application.put("applicant", applicant);
            return SuvidhaServer.Reply.text("SUCCESS");
        });

        // One page of a document: PicFlag, the proof's DocId, the JPEG (or, for a proof, a PDF) in
        // base64PHOTO_front or _back; the work-completion documents go to NscProcessOps.
        server.soap("SaveSuvidhaNSCImage", p -> {
            JSONObject application = applications(server).optJSONObject(p.get("ReqNo"));
            String flag = p.getOrDefault("PicFlag", "");
            if (application == null || !application.has("applicant")) {
                return SuvidhaServer.Reply.text("FAIL: No application form for request " + p.get("ReqNo"));
            }
            if (NscProcessOps.WORK_COMPLETION.contains(" " + flag + " ")) {
                return SuvidhaServer.Reply.text(NscProcessOps.workCompletion(application, flag, p));
            }
            return SuvidhaServer.Reply.text(saveDocument(application, flag, p.getOrDefault("DocId", ""),
                    p.get("base64PHOTO_front"), p.get("base64PHOTO_back")));
        });

        // "SUCCESS" (an incomplete application is then submitted, status AS) or the pending documents, "$"-separated.
        server.soap("finalNSCSubmission", p -> {
            JSONObject application = applications(server).optJSONObject(p.get("RequestNo"));
            if (application == null || !application.has("applicant")) {
                return SuvidhaServer.Reply.text("FAIL");
            }
            StringBuilder pending = new StringBuilder();
            for (String[] document : DOCUMENTS) {
                JSONObject kept = application.getJSONObject("documents").optJSONObject(document[0]);
                if (kept == null || !kept.has(document[1])) {
                    pending.append(pending.length() > 0 ? "$" : "").append(document[2]);
                }
            }
            if (pending.length() > 0) {
                return SuvidhaServer.Reply.text(pending.toString());
            }
            if (application.getString("STATUS").equals("INCOMPLETE")) {
                application.put("STATUS", "AS");
            }
            return SuvidhaServer.Reply.text("SUCCESS");
        });
    }

    /** Keeps the page(s) sent of a document: "SUCCESS" or "FAIL: <reason>". */
    static String saveDocument(JSONObject application, String flag, String docId, String front, String back) throws JSONException {
        if (flag.isEmpty() || !PIC_FLAGS.contains(" " + flag + " ")) {
            return "FAIL: Unknown document " + flag;
        }
        if ((flag.equals("ID_PROOF") || flag.equals("ADD_PROOF")) && (docId.isEmpty() || docId.equals("0"))) {
            return "FAIL: Document type not given";
        }
        JSONObject document = application.getJSONObject("documents").optJSONObject(flag);
        document = document == null ? new JSONObject() : document;
        boolean sent = false;
        String[] images = {front, back};
        for (int i = 0; i < images.length; i++) {
            String image = images[i] == null ? "" : images[i].replaceAll("\\s", "");
            if (!image.isEmpty()) {
                if (!isJpeg(image) && (flag.equals("PHOTO") || !isPdf(image))) {
                    return "FAIL: Not a JPEG image" + (flag.equals("PHOTO") ? "" : " or PDF");
                }
                document.put(i == 0 ? "FRONT" : "BACK", image);
                sent = true;
            }
        }
        if (!sent) {
            return "FAIL: No image";
        }
        application.getJSONObject("documents").put(flag, document.put("DocId", docId));
        return "SUCCESS";
    }

    /** What is wrong with the form's areas, office or tariff, or null. */
    private static String formProblem(SuvidhaServer server, Map<String, String> p) throws JSONException {
        JSONObject district = find(districts(server), "DISTCODE", p.get("DistrictCode"));
        if (district == null || find(children(children(district.getJSONArray("blocks"), "BLOCKCODE", p.get("BlockCode"),
                "panchayats"), "PANCHAYATCODE", p.get("PanchayatCode"), "villages"), "VILLCODE", p.get("VillageCode")) == null) {
            return "Village not found in the district, block and panchayat given";
        }
        if (find(children(children(district.getJSONArray("divisions"), "DIV_ID", p.get("DivisionId"), "subDivisions"),
                "SUB_DIV_ID", p.get("SubDivisionId"), "sections"), "SEC_ID", p.get("SectionId")) == null) {
            return "Section not found in the division and sub-division of the district";
        }
        if (p.getOrDefault("Name", "").trim().isEmpty() || !p.getOrDefault("Load", "").matches("[0-9]+(\\.[0-9]+)?")
                || !p.getOrDefault("Phase", "").matches("[13]")) {
            return "Name, load and phase are required";
        }
        if (p.containsKey("TariffId") && find(server.state().data.getJSONArray("tariffs"), "TARIFF_ID", p.get("TariffId")) == null) {
            return "Unknown tariff " + p.get("TariffId");
        }
        return null;
    }

    static boolean isJpeg(String base64) {
        return starts(base64, (byte) 0xff, (byte) 0xd8);
    }

    static boolean isPdf(String base64) {
        return starts(base64, (byte) '%', (byte) 'P', (byte) 'D', (byte) 'F');
    }

    private static boolean starts(String base64, byte... magic) {
        try {
            byte[] bytes = Base64.getDecoder().decode(base64);
            return bytes.length > magic.length && Arrays.equals(Arrays.copyOf(bytes, magic.length), magic);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static JSONObject nsc(SuvidhaServer server) throws JSONException {
        return server.state().data.getJSONObject("nsc");
    }

    /** The applications by request number. */
    static JSONObject applications(SuvidhaServer server) throws JSONException {
        return nsc(server).getJSONObject("applications");
    }

    static JSONArray districts(SuvidhaServer server) throws JSONException {
        return nsc(server).getJSONArray("districts");
    }

    private static JSONArray allPanchayats(SuvidhaServer server) throws JSONException {
        return all(all(districts(server), "blocks"), "panchayats");
    }

    private static JSONArray panchayats(SuvidhaServer server, String blockCode) throws JSONException {
        return children(all(districts(server), "blocks"), "BLOCKCODE", blockCode, "panchayats");
    }

    private static JSONArray subDivisions(SuvidhaServer server) throws JSONException {
        return all(all(districts(server), "divisions"), "subDivisions");
    }

    /** Division, sub-division and section records of the section id. */
    static JSONObject[] office(SuvidhaServer server, String sectionId) throws Exception {
        JSONArray divisions = all(districts(server), "divisions");
        for (int i = 0; i < divisions.length(); i++) {
            JSONArray subDivisions = divisions.getJSONObject(i).getJSONArray("subDivisions");
            for (int j = 0; j < subDivisions.length(); j++) {
                JSONObject section = find(subDivisions.getJSONObject(j).getJSONArray("sections"), "SEC_ID", sectionId);
                if (section != null) {
                    return new JSONObject[]{divisions.getJSONObject(i), subDivisions.getJSONObject(j), section};
                }
            }
        }
        throw new SuvidhaServer.Fault("No section " + sectionId);
    }

    /** The records of the named list in every parent. */
    private static JSONArray all(JSONArray parents, String list) throws JSONException {
        JSONArray all = new JSONArray();
        for (int i = 0; i < parents.length(); i++) {
            JSONArray children = parents.getJSONObject(i).getJSONArray(list);
            for (int j = 0; j < children.length(); j++) {
                all.put(children.get(j));
            }
        }
        return all;
    }

    /** The named list of the parent whose key is code; empty when there is none. */
    private static JSONArray children(JSONArray parents, String key, String code, String list) throws JSONException {
        JSONObject parent = find(parents, key, code);
        return parent == null ? new JSONArray() : parent.getJSONArray(list);
    }

    static JSONObject find(JSONArray records, String key, String value) throws JSONException {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString(key).equals(value)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject row(JSONObject record, String... keys) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, record.getString(key));
        }
        return row;
    }

    private static SuvidhaServer.Reply list(JSONArray records, String... keys) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            rows.put(row(records.getJSONObject(i), keys));
        }
        return SuvidhaServer.Reply.text(rows.toString());
    }
}
