/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): the smart meter's balance
 * and connection status (the smart meter service and the vendors' meter data service), from the
 * consumer's "smartMeter" record; its last payment receipt is BillingOps' getPrintReceipt page.
 */
package stubserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SmartMeterOps {
    static void register(SuvidhaServer server) {
        // One JSON object; a consumer without a smart meter gets its status text and "null" values.
        server.soap("GetSMPaymentDetails", properties -> {
            String caNo = properties.get("StrCANumber");
            JSONObject consumer = ConsumerOps.find(server.state(), caNo);
            JSONObject meter = consumer == null ? null : consumer.optJSONObject("smartMeter");
            JSONObject reply = new JSONObject().put("Consumer_number", String.valueOf(caNo))
                    .put("responseDateTime", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
            if (meter == null) {
                return SuvidhaServer.Reply.text(reply.put("status", "Not a smart meter consumer").put("Balance", "null")
                        .put("MeterNumber", "null").put("ConnectionStatus", "null").toString());
            }
            return SuvidhaServer.Reply.text(reply.put("status", "SUCCESS")
                    .put("Balance", String.format(Locale.ROOT, "%.2f", meter.getDouble("balance")))
                    .put("MeterNumber", meterNo(consumer))
                    .put("ConnectionStatus", meter.getBoolean("connected") ? "Y" : "N").toString());
        });

        // The vendors' format: ResultCode 1 with the balance, ConnectionStatus 0 (connected) or 1
        // and the last recharge; ResultCode 0 with the reason otherwise.
        server.soap("getMeterBalanceDetailsAllVendors", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("ConId"));
            JSONObject meter = consumer == null ? null : consumer.optJSONObject("smartMeter");
            if (meter == null) {
                return SuvidhaServer.Reply.text(new JSONObject().put("ResultCode", 0).put("ResultCodeDescription",
                        consumer == null ? "Consumer not found" : "Not a smart meter consumer").toString());
            }
            JSONObject reply = new JSONObject().put("ResultCode", 1).put("ResultCodeDescription", "Success")
                    .put("ConsumerId", consumer.getString("CON_ID")).put("MeterNo", meterNo(consumer))
                    .put("MeterBalance", meter.getDouble("balance")).put("ConnectionStatus", meter.getBoolean("connected") ? 0 : 1);
            JSONObject payment = consumer.optJSONObject("lastPayment");
            if (payment != null) {
                reply.put("LastRechargeAmount", Double.parseDouble(payment.getString("AMOUNT")))
                        .put("LastReceiptNo", payment.getString("RECEIPT_NO")).put("LastRechargeDate", payment.getString("PAYMENT_DATE"));
            }
            return SuvidhaServer.Reply.text(reply.toString());
        });
    }

    static String meterNo(JSONObject consumer) {
        return consumer.optString("METER_NO", consumer.optString("METER_NUMBER"));
    }
}
