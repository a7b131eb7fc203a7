/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): what the update services
 * ask besides the consumer lookups and the service requests: the load check against the tariff's
 * limits (the tariff list itself is NscOps' GetValidTariffDtls), and the Go Green e-bill tagging (the tagging service on green-tagging.example
 * for the other consumers, the billing system's BAPI for the RAPDRP ones).
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

class UpdateServiceOps {
    static void register(SuvidhaServer server) {
        // "SUCCESS" for a load within the tariff's limits for the phase; otherwise the limits,
        // as words 5 and 7 of the message (which LoadChange and CategoryChange read); "INVALID: ..."
        // when the tariff has no limits for the phase or the input is wrong.
        server.soap("ValidateLoad", properties -> {
            JSONObject tariff = tariff(server.state(), properties.get("tariff"));
            if (tariff == null) {
                return SuvidhaServer.Reply.text("INVALID: no tariff of this name is known here");
            }
            String min = tariff.optString("PHASE" + properties.get("phase") + "_MIN_LOAD");
            String max = tariff.optString("PHASE" + properties.get("phase") + "_MAX_LOAD");
            if (min.isEmpty() || max.isEmpty()) {
                return SuvidhaServer.Reply.text("INVALID: this tariff has no load range for that phase");
            }
            double load;
            try {
                load = Double.parseDouble(properties.get("load"));
            } catch (NumberFormatException | NullPointerException e) {
                return SuvidhaServer.Reply.text("INVALID: the load given is not a number");
            }
            if (load >= Double.parseDouble(min) && load <= Double.parseDouble(max)) {
                return SuvidhaServer.Reply.text("SUCCESS");
            }
            return SuvidhaServer.Reply.text("Allowed load on this phase: " + min + " to " + max + " "
                    + tariff.getString("LOAD_UNIT"));
        });

        // "Success: ..." once the consumer of that sub-division is tagged, "Failed: ..." otherwise.
        server.soap("GoGreenTagging", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("conId"));
            if (consumer == null || !consumer.optString("SUB_DIV_ID").equals(properties.get("subDivId"))) {
                return SuvidhaServer.Reply.text("Failed: no such consumer in this sub-division");
            }
            if (!"Y".equals(properties.get("goGreenFlag")) || !validDate(properties.get("goGreenDate"), "dd-MM-yyyy")) {
                return SuvidhaServer.Reply.text("Failed: goGreenFlag must be Y and goGreenDate dd-MM-yyyy");
            }
            if ("Y".equals(consumer.optString("GO_GREEN"))) {
                return SuvidhaServer.Reply.text("Failed: already tagged for Go Green");
            }
            tag(consumer, properties.get("goGreenDate"));
            return SuvidhaServer.Reply.text("Success: consumer " + properties.get("conId") + " tagged for Go Green");
        });

        // The billing system's DataSet with one row: FLAG "S" and a MESSAGE ending "Success", or
        // FLAG "N" and why not.
        server.soap("ZBAPI_CS_GOGREEN_INSTALL_FACT", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("strCA"));
            String flag = "N";
            String message;
            if (consumer == null || !consumer.has("FIRST_NAME")) {
                message = "Invalid Contract Account";
            } else if (!validDate(properties.get("strDate"), "yyyy-MM-dd")) {
                message = "Invalid date";
            } else if ("Y".equals(consumer.optString("GO_GREEN"))) {
                message = "Go Green Flag already exists";
            } else {
                tag(consumer, properties.get("strDate"));
                flag = "S";
                message = "Go Green Flag set Success";
            }
            return ConsumerOps.dataSet("ZBAPI_CS_GOGREEN_INSTALL_FACT",
                    ConsumerOps.element("FLAG", flag) + ConsumerOps.element("MESSAGE", message));
        });
    }

    static JSONObject tariff(State state, String tariffId) throws JSONException {
        return NscOps.find(state.data.getJSONArray("tariffs"), "TARIFF_ID", tariffId);
    }

    private static boolean validDate(String date, String pattern) {
        try {
            LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern));
            return true;
        } catch (DateTimeParseException | NullPointerException e) {
            return false;
        }
    }

    private static void tag(JSONObject consumer, String date) throws JSONException {
        consumer.put("GO_GREEN", "Y");
        consumer.put("GO_GREEN_DATE", date);
    }
}
