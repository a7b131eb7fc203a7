/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): the consumer lookups.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

class ConsumerOps {
    static void register(SuvidhaServer server) {
        // The consumer's own fields as a one-row JSON array (the keys of its kind: the RAPDRP
        // consumers carry the billing system's names); "[]" for an unknown id.
        server.soap("GetConsumerDtls", properties -> {
            JSONObject consumer = find(server.state(), properties.get("ConId"));
            JSONArray rows = new JSONArray();
            if (consumer != null) {
                rows.put(fields(consumer));
            }
            return SuvidhaServer.Reply.text(rows.toString());
        });

        // The consumer's row in the billing system's DataSet.
        server.soap("ZBAPI_CS_GET_CADETAILS", properties -> {
            JSONObject consumer = find(server.state(), properties.get("strContractNo"));
            StringBuilder row = new StringBuilder();
            if (consumer == null || !consumer.has("FIRST_NAME")) {
                row.append("<E_MESSAGE>Invalid Consumer Account Number</E_MESSAGE>");
            } else {
                JSONObject fields = fields(consumer);
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.append(element(key, fields.getString(key)));
                }
            }
            return dataSet("ZBAPI_CS_GET_CADETAILS", row.toString());
        });
    }

    /** The consumer with this Consumer Id / CA number, or null. */
    static JSONObject find(State state, String conId) throws JSONException {
        return NscOps.find(state.data.getJSONArray("consumers"), "CON_ID", conId);
    }

    /** The billing system's .NET DataSet reply: schema, then diffgram > NewDataSet > one ZISS row. */
    static SuvidhaServer.Reply dataSet(String operation, String row) {
        return SuvidhaServer.Reply.xml("<" + operation + "Result>"
                + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"NewDataSet\"/>"
                + "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
                + "<NewDataSet xmlns=\"\"><ZISS>" + row + "</ZISS></NewDataSet></diffgr:diffgram>"
                + "</" + operation + "Result>");
    }

    /** The registered mobile number, under either kind's key; "" when none. */
    static String mobile(JSONObject consumer) {
        return consumer.optString("TELE_NO1", consumer.optString("MOBILE_NUMBER", ""));
    }

    /** The consumer's plain fields, without the nested records (bills, payments, ...). */
    static JSONObject fields(JSONObject consumer) throws JSONException {
        JSONObject fields = new JSONObject();
        for (Iterator<String> keys = consumer.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!(consumer.get(key) instanceof JSONObject) && !(consumer.get(key) instanceof JSONArray)) {
                fields.put(key, consumer.get(key).toString());
            }
        }
        return fields;
    }

    static String element(String name, String text) {
        return text.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + SuvidhaServer.escape(text) + "</" + name + ">";
    }
}
