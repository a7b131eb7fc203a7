/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): bills and payments. The
 * bill summary (getConsumerBillingDetails), the bill PDF (GET GetViewBill), the last payment
 * receipt (GET getPrintReceipt), and the payment pages with the gateway behind them (billing, not
 * rebuilt: it always answers unpaid and returns to the failure page or the portal's home page).
 */
package stubserver;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

class BillingOps {
    static void register(SuvidhaServer server) {
        // The latest bill as one JSON object with every key the app reads; ErrorMessage "Invalid
        // CA Number." for an unknown id, "Bill Record Not Found" for a consumer without bills.
        server.soap("getConsumerBillingDetails", properties -> {
            State state = server.state();
            JSONObject consumer = ConsumerOps.find(state, properties.get("ConId"));
            JSONObject bill = latest(consumer, "bills");
            JSONObject payment = latest(consumer, "payments");
            JSONObject billing = state.data.getJSONObject("billing");
            JSONObject reply = new JSONObject();
            String[] keys = {"ConsumerName", "BillMonth", "DueDate", "AmountBeforeDueDate", "AmountUptoDuedate_plus10Days",
                    "AmountAfterDuedate_plus10Days", "PreviousAmount", "PreviousDate", "Address", "ErrorMessage"};
            for (String key : keys) {
                reply.put(key, "");
            }
            if (bill == null) {
                reply.put("ErrorMessage", consumer == null ? "Invalid CA Number." : "Bill Record Not Found");
                return SuvidhaServer.Reply.text(reply.toString());
            }
            double amount = Double.parseDouble(bill.getString("Amount"));
            reply.put("ConsumerName", name(consumer));
            reply.put("BillMonth", bill.getString("BillMonth"));
            reply.put("DueDate", bill.getString("DueDate"));
            reply.put("AmountBeforeDueDate", money(amount));
            reply.put("AmountUptoDuedate_plus10Days", money(amount * (1 + billing.getDouble("surchargePercentUpTo10Days") / 100)));
            reply.put("AmountAfterDuedate_plus10Days", money(amount * (1 + billing.getDouble("surchargePercentAfter10Days") / 100)));
            reply.put("PreviousAmount", payment == null ? "0.00" : payment.getString("AMOUNT"));
            reply.put("PreviousDate", payment == null ? "" : payment.getString("PAYMENT_DATE"));
            reply.put("Address", consumer.optString("ADDRESS", consumer.optString("FULL_ADDRESS")));
            return SuvidhaServer.Reply.text(reply.toString());
        });

        // The latest bill, made into a PDF; an unknown id or no bill is a server error.
        server.page("GetViewBill", query -> {
            JSONObject consumer = ConsumerOps.find(server.state(), query.get("strCANumber"));
            JSONObject bill = latest(consumer, "bills");
            if (bill == null) {
                throw new IllegalArgumentException("No bill for " + query.get("strCANumber"));
            }
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            Document document = new Document();
            PdfWriter.getInstance(document, pdf);
            document.open();
            document.add(new Paragraph("Electricity Bill " + bill.getString("BillMonth")));
            document.add(new Paragraph("Bill No: " + bill.getString("BILL_NO")));
            document.add(new Paragraph("Consumer: " + consumer.getString("CON_ID") + " " + name(consumer)));
            document.add(new Paragraph("Due Date: " + bill.getString("DueDate")));
            document.add(new Paragraph("Amount: " + money(Double.parseDouble(bill.getString("Amount")))));
            document.close();
            return SuvidhaServer.Reply.body("application/pdf", pdf.toByteArray());
        });

        // The last payment as DownloadCompleteBillAsync reads it; a blank RECEIPT_NO when none.
        server.page("getPrintReceipt", query -> {
            JSONObject consumer = ConsumerOps.find(server.state(), query.get("CAnumber"));
            JSONObject payment = latest(consumer, "payments");
            JSONObject receipt = new JSONObject();
            for (String key : new String[]{"RECEIPT_NO", "TransactionId", "BILL_NO", "PAYMENT_DATE", "AMOUNT", "RAPDRP_CLUBBING", "DISPLAY_FLAG"}) {
                receipt.put(key, payment == null ? "" : payment.getString(key));
            }
            receipt.put("DAMOUNT", receipt.getString("AMOUNT"));
            receipt.put("CUSTOMER_NAME", consumer == null ? "" : name(consumer));
            receipt.put("CANUMBER", query.getOrDefault("CAnumber", ""));
            receipt.put("Bill_DueDate", "");
            JSONArray bills = payment == null ? null : consumer.optJSONArray("bills");
            for (int i = 0; bills != null && i < bills.length(); i++) {
                if (bills.getJSONObject(i).getString("BILL_NO").equals(payment.getString("BILL_NO"))) {
                    receipt.put("Bill_DueDate", bills.getJSONObject(i).getString("DueDate"));
                }
            }
            receipt.put("ERROR_MESSAGE", consumer == null ? "Invalid CA Number" : payment == null ? "No payment found" : "");
            return SuvidhaServer.Reply.body("application/json", receipt.toString().getBytes(StandardCharsets.UTF_8));
        });

        // The discoms' payment page: checks the consumer (or new connection request), amount and
        // mobile, keeps the transaction and sends the browser on to the gateway.
        server.page("frmMobilePayment.aspx", query -> {
            String caNo = query.getOrDefault("CANumber", "");
            if (ConsumerOps.find(server.state(), caNo) == null && NscOps.applications(server).optJSONObject(caNo) == null) {
                return html("Invalid payment request: check the CA number, amount and mobile number.");
            }
            boolean south = caNo.startsWith("2") || (caNo.startsWith("1") && caNo.length() == 9);
            return gateway(server.state(), caNo, query.getOrDefault("Amount", ""), query.getOrDefault("Email", ""),
                    query.getOrDefault("Mobile", ""), "https://" + (south ? "south" : "north") + "-discom.example/frmPayUFailure.aspx");
        });

        // The payment portal's page for a bill (ShowWebViewActivity): the same gateway, back to the
        // portal's home page, where the app ends the payment.
        server.page("token", query -> gateway(server.state(), query.getOrDefault("billId", ""),
                query.getOrDefault("amountWishToPay", ""), query.getOrDefault("emailId", ""),
                query.getOrDefault("mobNo", "").replace("|M", ""), "https://www.payportal.example/"));

        // The gateway: every transaction goes unpaid, back to the page it came from.
        server.page("pay", query -> {
            JSONArray transactions = server.state().data.getJSONObject("billing").getJSONArray("transactions");
            for (int i = 0; i < transactions.length(); i++) {
                JSONObject transaction = transactions.getJSONObject(i);
                if (transaction.getString("TXN_ID").equals(query.get("txn"))) {
                    transaction.put("STATUS", "UNPAID");
                    return SuvidhaServer.Reply.redirect(transaction.getString("RETURN_URL"));
                }
            }
            return html("Unknown transaction");
        });

        server.page("frmPayUFailure.aspx", query -> html("Transaction failed. No amount has been debited."));
    }

    /** Checks the amount and mobile, keeps the transaction and sends the browser on to the gateway. */
    private static SuvidhaServer.Reply gateway(State state, String caNo, String amount, String email, String mobile,
                                               String returnUrl) throws JSONException {
        if (!amount.matches("[0-9]+(\\.[0-9]+)?") || Double.parseDouble(amount) <= 0 || !mobile.matches("[6-9][0-9]{9}")) {
            return html("Invalid payment request: check the CA number, amount and mobile number.");
        }
        JSONObject transaction = new JSONObject();
        transaction.put("TXN_ID", "TXN" + state.next("transaction", 700001));
        transaction.put("CANUMBER", caNo);
        transaction.put("AMOUNT", amount);
        transaction.put("EMAIL", email);
        transaction.put("MOBILE", mobile);
        transaction.put("STATUS", "INITIATED");
        transaction.put("RETURN_URL", returnUrl);
        state.data.getJSONObject("billing").getJSONArray("transactions").put(transaction);
        return SuvidhaServer.Reply.redirect("https://payportal.example/gateway/pay?txn=" + transaction.getString("TXN_ID"));
    }

    /** The last record of the consumer's list (bills, payments), or null. */
    private static JSONObject latest(JSONObject consumer, String list) {
        JSONArray records = consumer == null ? null : consumer.optJSONArray(list);
        return records == null || records.length() == 0 ? null : records.optJSONObject(records.length() - 1);
    }

    private static String name(JSONObject consumer) {
        return consumer.optString("CFNAME", consumer.optString("FULL_NAME"));
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static SuvidhaServer.Reply html(String text) {
        return SuvidhaServer.Reply.body("text/html", ("<html><body><p>" + SuvidhaServer.escape(text) + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
