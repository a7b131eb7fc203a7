/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): service requests of an
 * existing consumer (update services, security deposit refund): OTP, its check, the submission.
 */
package stubserver;

import org.json.JSONObject;

import java.util.Map;

class ServiceRequestOps {
    /** The security deposit refund's service id; its submission reply carries the office. */
    static final String SECURITY_DEPOSIT_REFUND = "29";

    static void register(SuvidhaServer server) {
        // "SR_NO:<request no>:MOB:<masked mobile>", the OTP going to the given or the registered
        // mobile; "ERROR:<title>:<message>" when there is none; a second deposit refund claim refused.
        server.soap("GenerateSuvidhaOTP", properties -> {
            State state = server.state();
            JSONObject consumer = ConsumerOps.find(state, properties.get("con_id"));
            if (consumer == null) {
                return SuvidhaServer.Reply.text("ERROR:Consumer Not Found:No consumer has this Consumer Id / CA number.");
            }
            if (SECURITY_DEPOSIT_REFUND.equals(properties.get("service_id")) && SecurityDepositOps.claimed(state, properties.get("con_id"))) {
                return SuvidhaServer.Reply.text("ALREADY CLAIMED FOR SECURITY DEPOSIT");
            }
            String mobile = properties.getOrDefault("mob_no", "");
            if (mobile.isEmpty()) {
                mobile = ConsumerOps.mobile(consumer);
            }
            if (mobile.length() != 10) {
                return SuvidhaServer.Reply.text("ERROR:Mobile Not Registered:No valid mobile number is registered for this consumer.");
            }
            String requestNo = String.valueOf(state.next("serviceRequest", 5001));
            JSONObject request = new JSONObject();
            request.put("SR_NO", requestNo);
            request.put("CON_ID", properties.get("con_id"));
            request.put("SERVICE_ID", properties.get("service_id"));
            request.put("MOBILE", mobile);
            request.put("VERIFIED", false);
            state.serviceRequests.put(requestNo, request);
            state.newOtp(requestNo, mobile);
            return SuvidhaServer.Reply.text("SR_NO:" + requestNo + ":MOB:XXXXXX" + mobile.substring(6));
        });

        server.soap("VerifySuvidhaOTP", properties -> {
            State state = server.state();
            JSONObject request = state.serviceRequests.get(properties.get("req_no"));
            if (request == null || !state.checkOtp(properties.get("req_no"), properties.get("otp"))) {
                return SuvidhaServer.Reply.text("INVALID OTP");
            }
            request.put("VERIFIED", true);
            return SuvidhaServer.Reply.text("SUCCESS");
        });

        // Kept with the request once its OTP is verified. "SUCCESS"; for the deposit refund, whose
        // appointment date must be free, "SUCCESS:SR_NO:<request no>:<sub-division>:<section>", the
        // office to visit.
        server.soap("InsertSuvidhaMSCData", properties -> {
            State state = server.state();
            JSONObject request = state.serviceRequests.get(properties.get("SR_NO"));
            if (request == null || !request.getBoolean("VERIFIED")) {
                return SuvidhaServer.Reply.text("FAIL:OTP not verified for this request");
            }
            String refusal = SECURITY_DEPOSIT_REFUND.equals(properties.get("SERVICE_ID"))
                    ? SecurityDepositOps.refusal(state, properties.get("UPD_VALUE")) : null;
            if (refusal != null) {
                return SuvidhaServer.Reply.text("FAIL:" + refusal);
            }
            for (Map.Entry<String, String> property : properties.entrySet()) {
                if (!property.getKey().startsWith("SYS_")) {
                    request.put(property.getKey(), property.getValue());
                }
            }
            request.put("SUBMITTED", true);
            if (SECURITY_DEPOSIT_REFUND.equals(properties.get("SERVICE_ID"))) {
                JSONObject consumer = ConsumerOps.find(state, request.getString("CON_ID"));
                return SuvidhaServer.Reply.text("SUCCESS:SR_NO:" + request.getString("SR_NO") + ":"
                        + consumer.optString("SUB_DIV_NAME", consumer.optString("SUBDIVISION")) + ":"
                        + consumer.optString("SEC_NAME", consumer.optString("SECTION")));
            }
            return SuvidhaServer.Reply.text("SUCCESS");
        });
    }
}
