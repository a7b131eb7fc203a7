/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): bill on demand. The consumer
 * lookups (ValidateConsumerODBG on the company's service, bodByConId on the other billing system),
 * the OTP, the readings, the bill worked out from them and the consumer's tariff (at once for the
 * company's own RAPDRP consumers, by genBill for the others), the request status and the
 * guidelines PDF. Each consumer's meter record is its "billOnDemand" record, where the requests
 * are kept; the tariffs are the data file's "billOnDemandTariffs".
 */
package stubserver;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class BillOnDemandOps {
    private static final String[] RECORD = {"LAST_MTR_RDNG_DT", "LAST_RDNG_KWH", "LAST_RDNG_KVAH", "LAST_RDNG_NOTE",
            "CATEGORY", "CONTRACT_DEMAND", "INSTALL_NO"};

    static void register(SuvidhaServer server) {
        // "KEY:value" segments joined by "::", MESSAGE first; empty values are left out.
        server.soap("ValidateConsumerODBG", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("ConId"));
            if (consumer == null || !consumer.has("billOnDemand")) {
                return SuvidhaServer.Reply.text("MESSAGE:Consumer Id not found for Bill on Demand");
            }
            StringBuilder reply = new StringBuilder("MESSAGE:SUCCESS");
            JSONObject details = details(consumer);
            for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!details.getString(key).isEmpty()) {
                    reply.append("::").append(key).append(':').append(details.getString(key));
                }
            }
            return SuvidhaServer.Reply.text(reply.toString());
        });

        // The other billing system's record, one element per field.
        server.soap("bodByConId", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("conId"));
            StringBuilder record = new StringBuilder();
            if (consumer == null || !consumer.has("billOnDemand")) {
                record.append(ConsumerOps.element("MESSAGE", "Consumer Id not found for Bill on Demand"));
            } else {
                record.append(ConsumerOps.element("MESSAGE", "SUCCESS"));
                JSONObject details = details(consumer);
                for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    record.append(ConsumerOps.element(key, details.getString(key)));
                }
            }
            return SuvidhaServer.Reply.xml("<return>" + record + "</return>");
        });

        // "SUCCESS:<otp>" (the app checks it itself) to the registered mobile only.
        server.soap("GenerateOTPODBG", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("CON_ID"));
            if (consumer == null || !ConsumerOps.mobile(consumer).equals(properties.get("MOB_NO"))) {
                return SuvidhaServer.Reply.text("ERROR:Mobile Not Registered:This mobile number is not registered for the consumer.");
            }
            return SuvidhaServer.Reply.text("SUCCESS:" + server.state().newOtp(properties.get("CON_ID"), properties.get("MOB_NO")));
        });

        // Kept as a request under the reference number <consumer id><ddMMyyyy>; the RAPDRP
        // consumers' bill is made at once. "FAIL:<reason>" for readings the meter can't show.
        server.soap("InsertMeterReadingODBG", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("CON_ID"));
            JSONObject meter = consumer == null ? null : consumer.optJSONObject("billOnDemand");
            if (meter == null || !meter.getString("INSTALL_NO").equals(properties.get("INSTALL_NO"))) {
                return SuvidhaServer.Reply.text("FAIL:Consumer Id and installation do not match");
            }
            String unit = tariff(server.state(), meter).getString("unit");
            String reading = properties.getOrDefault("READ_" + unit, "");
            if (!reading.matches("[0-9]{1,8}") || Long.parseLong(reading) <= Long.parseLong(meter.getString("LAST_RDNG_" + unit))) {
                return SuvidhaServer.Reply.text("FAIL:Reading " + unit + " must be above the last reading");
            }
            if (properties.getOrDefault("IMG_IMPORT_READ_" + unit, "").isEmpty() || demand(properties) <= 0) {
                return SuvidhaServer.Reply.text("FAIL:Meter photo and maximum demand are required");
            }
            JSONObject request = new JSONObject().put("REF_NO", properties.get("CON_ID") + today("ddMMyyyy"))
                    .put("READING", reading).put("MAX_DEMAND", demand(properties)).put("READ_DATE", today("dd-MM-yyyy"))
                    .put("STATUS", "READINGS RECEIVED");
            for (String key : properties.keySet()) {
                if (key.startsWith("IMG_") && !properties.get(key).isEmpty()) {
                    request.put(key, properties.get(key).length() + " characters");
                }
            }
            if (!meter.has("requests")) {
                meter.put("requests", new JSONArray());
            }
            meter.getJSONArray("requests").put(request);
            if (consumer.has("FIRST_NAME")) {
                return SuvidhaServer.Reply.text(bill(server.state(), consumer, request));
            }
            return SuvidhaServer.Reply.text("SUCCESS:Readings received, Reference No " + request.getString("REF_NO"));
        });

        // The bill for the readings last received from the app.
        server.soap("genBill", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("conId"));
            JSONObject request = consumer == null ? null : pending(consumer.getJSONObject("billOnDemand"));
            if (request == null) {
                return SuvidhaServer.Reply.text("FAIL:No readings received for this Consumer Id");
            }
            return SuvidhaServer.Reply.text(bill(server.state(), consumer, request));
        });

        server.soap("GetBillOnDemandStatus", properties -> {
            String refNo = properties.getOrDefault("RefNo", "");
            JSONObject consumer = refNo.length() > 8 ? ConsumerOps.find(server.state(), refNo.substring(0, refNo.length() - 8)) : null;
            JSONObject meter = consumer == null ? null : consumer.optJSONObject("billOnDemand");
            JSONArray requests = meter == null ? null : meter.optJSONArray("requests");
            for (int i = requests == null ? 0 : requests.length() - 1; i >= 0; i--) {
                JSONObject request = requests.getJSONObject(i);
                if (request.getString("REF_NO").equals(refNo)) {
                    return SuvidhaServer.Reply.text("Reference No " + refNo + ": " + request.getString("STATUS")
                            + (request.has("AMOUNT") ? ", " + request.getLong("UNITS") + " units, amount Rs "
                            + request.getString("AMOUNT") + ", due on " + request.getString("DUE_DATE") : "") + ".");
                }
            }
            return SuvidhaServer.Reply.text("No Bill on Demand request found for Reference No " + refNo + ".");
        });

        server.page("BillOnDemandGuidelines.pdf", query -> {
            JSONArray lines = server.state().data.getJSONArray("billOnDemandGuidelines");
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            Document document = new Document();
            PdfWriter.getInstance(document, pdf);
            document.open();
            for (int i = 0; i < lines.length(); i++) {
                document.add(new Paragraph(lines.getString(i)));
            }
            document.close();
            return SuvidhaServer.Reply.body("application/pdf", pdf.toByteArray());
        });
    }

    /** What both lookups answer: the meter record with the consumer's name, mobile and demand. */
    private static JSONObject details(JSONObject consumer) throws Exception {
        JSONObject meter = consumer.getJSONObject("billOnDemand");
        JSONObject details = new JSONObject();
        for (String key : RECORD) {
            details.put(key, meter.getString(key));
        }
        return details.put("CONS_NAME", consumer.optString("CFNAME", consumer.optString("FULL_NAME")))
                .put("MOBILE", ConsumerOps.mobile(consumer));
    }

    private static JSONObject tariff(State state, JSONObject meter) throws Exception {
        return state.data.getJSONObject("billOnDemandTariffs").getJSONObject(meter.getString("CATEGORY"));
    }

    private static double demand(Map<String, String> properties) {
        String demand = properties.getOrDefault("MAXDEMAND_KW", "").isEmpty() ? properties.getOrDefault("MAXDEMAND_KVA", "")
                : properties.get("MAXDEMAND_KW");
        return demand.matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(demand) : 0;
    }

    private static JSONObject pending(JSONObject meter) throws Exception {
        JSONArray requests = meter.optJSONArray("requests");
        JSONObject last = requests == null || requests.length() == 0 ? null : requests.getJSONObject(requests.length() - 1);
        return last != null && last.getString("STATUS").equals("READINGS RECEIVED") ? last : null;
    }

    /**
     * Units since the last reading at the tariff's rate, plus the fixed charge on the higher of the
     * contract demand and the demand read; the reading becomes the meter's last.
     */
    private static String bill(State state, JSONObject consumer, JSONObject request) throws Exception {
        JSONObject meter = consumer.getJSONObject("billOnDemand");
        JSONObject tariff = tariff(state, meter);
        String unit = tariff.getString("unit");
        long units = Long.parseLong(request.getString("READING")) - Long.parseLong(meter.getString("LAST_RDNG_" + unit));
        double demand = Math.max(Double.parseDouble(meter.getString("CONTRACT_DEMAND")), request.getDouble("MAX_DEMAND"));
        double amount = units * tariff.getDouble("rate") + demand * tariff.getDouble("fixedPerDemandUnit");
        request.put("UNITS", units).put("AMOUNT", String.format(Locale.ROOT, "%.2f", amount)).put("STATUS", "BILL GENERATED")
                .put("DUE_DATE", new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + 15 * 86400000L)));
        meter.put("LAST_RDNG_" + unit, request.getString("READING")).put("LAST_MTR_RDNG_DT", request.getString("READ_DATE"));
        return "SUCCESS:Bill generated for Reference No " + request.getString("REF_NO") + ": " + units + " units, amount Rs "
                + request.getString("AMOUNT") + ", due on " + request.getString("DUE_DATE") + ".";
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
