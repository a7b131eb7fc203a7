/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): the security deposit refund
 * of a smart meter consumer. The deposits (the consumer's "securityDeposits" rows), the claims and
 * their appointment dates, and the booking rules: holidays, the daily limit, the booking window and
 * the server's date. The claim's OTP and submission (service 29) are ServiceRequestOps', which asks
 * here whether a claim exists and whether its date can be booked.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class SecurityDepositOps {
    private static final DateTimeFormatter BOOKED = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter LISTED = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static void register(SuvidhaServer server) {
        // The deposit rows as JSON, or the text the app matches for each refusal.
        server.soap("GetSecurityDpstDtls", properties -> {
            JSONObject consumer = ConsumerOps.find(server.state(), properties.get("CON_ID"));
            JSONArray deposits = consumer == null ? null : consumer.optJSONArray("securityDeposits");
            return SuvidhaServer.Reply.text(consumer == null ? "FAIL: Invalid Consumer Id or CA Number"
                    : !consumer.has("smartMeter") ? "Not a smart meter consumer"
                    : deposits == null || deposits.length() == 0 ? "No security details found" : deposits.toString());
        });

        // The consumer's appointment still to come.
        server.soap("GetSDClaimBookedApmtDate", properties -> {
            JSONArray booked = new JSONArray();
            for (JSONObject claim : claims(server.state())) {
                if (claim.getString("CON_ID").equals(properties.get("CON_ID")) && !date(claim).isBefore(LocalDate.now())) {
                    booked.put(new JSONObject().put("SR_NO", claim.getString("SR_NO")).put("APPOINTMENT_DATE", listed(date(claim))));
                }
            }
            return SuvidhaServer.Reply.text(booked.length() == 0 ? "No record found" : booked.toString());
        });

        server.soap("GetJALBELIOHolidays", properties -> {
            if (!"NEXT_30DAYS".equals(properties.get("HOLI_PERIOD"))) {
                return SuvidhaServer.Reply.text("FAIL: Unknown holiday period");
            }
            JSONArray holidays = new JSONArray();
            for (LocalDate holiday : holidays(server.state())) {
                if (!holiday.isBefore(LocalDate.now()) && !holiday.isAfter(LocalDate.now().plusDays(30))) {
                    holidays.put(new JSONObject().put("HOLIDAYS", listed(holiday)));
                }
            }
            return SuvidhaServer.Reply.text(holidays.length() == 0 ? "No holiday found" : holidays.toString());
        });

        server.soap("GetSDClaimApmtLimitPerDay", properties -> SuvidhaServer.Reply.text(settings(server.state()).getString("limitPerDay")));

        server.soap("GetSDClaimApmtBookWindow", properties -> SuvidhaServer.Reply.text(settings(server.state()).getString("bookingWindow")));

        // How many appointments each coming day already has.
        server.soap("GetSDClaimAppointmentDate", properties -> {
            JSONArray days = new JSONArray();
            for (Map.Entry<LocalDate, Integer> day : booked(server.state()).entrySet()) {
                if (!day.getKey().isBefore(LocalDate.now())) {
                    days.put(new JSONObject().put("APPOINTMENT_DATE", listed(day.getKey())).put("NO_OF_APPOINTMENTS", day.getValue().toString()));
                }
            }
            return SuvidhaServer.Reply.text(days.length() == 0 ? "No record found" : days.toString());
        });

        // The server's date (at midnight: the app counts the booking window's days from it).
        server.soap("getServerDateTime", properties -> SuvidhaServer.Reply.text(new JSONArray().put(new JSONObject()
                .put("SYSDATE", listed(LocalDate.now()))).toString()));
    }

    /** Whether the consumer has claimed the refund already (the claim stands after its date). */
    static boolean claimed(State state, String conId) throws Exception {
        for (JSONObject claim : claims(state)) {
            if (claim.getString("CON_ID").equals(conId)) {
                return true;
            }
        }
        return false;
    }

    /** Why the appointment date (dd-MM-yyyy) can't be booked, or null when it can. */
    static String refusal(State state, String appointment) throws Exception {
        LocalDate day;
        try {
            day = LocalDate.parse(appointment, BOOKED);
        } catch (DateTimeParseException | NullPointerException e) {
            return "Invalid appointment date";
        }
        LocalDate today = LocalDate.now();
        if (!day.isAfter(today) || day.isAfter(today.plusDays(settings(state).getInt("bookingWindow")))) {
            return "Appointment date outside the booking window";
        }
        if (day.getDayOfWeek() == DayOfWeek.SUNDAY || holidays(state).contains(day)) {
            return "Office closed on " + appointment;
        }
        Integer taken = booked(state).get(day);
        return taken != null && taken >= settings(state).getInt("limitPerDay") ? "No appointment left on " + appointment : null;
    }

    /** The data file's claims and those submitted since, as CON_ID, SR_NO, APPOINTMENT_DATE. */
    private static List<JSONObject> claims(State state) throws Exception {
        List<JSONObject> claims = new ArrayList<>();
        JSONArray listed = settings(state).getJSONArray("claims");
        for (int i = 0; i < listed.length(); i++) {
            claims.add(listed.getJSONObject(i));
        }
        for (JSONObject request : state.serviceRequests.values()) {
            if (ServiceRequestOps.SECURITY_DEPOSIT_REFUND.equals(request.optString("SERVICE_ID")) && request.optBoolean("SUBMITTED")) {
                claims.add(new JSONObject().put("CON_ID", request.getString("CON_ID")).put("SR_NO", request.getString("SR_NO"))
                        .put("APPOINTMENT_DATE", request.getString("UPD_VALUE")));
            }
        }
        return claims;
    }

    private static Map<LocalDate, Integer> booked(State state) throws Exception {
        Map<LocalDate, Integer> booked = new TreeMap<>();
        for (JSONObject claim : claims(state)) {
            booked.merge(date(claim), 1, Integer::sum);
        }
        return booked;
    }

    private static List<LocalDate> holidays(State state) throws Exception {
        List<LocalDate> holidays = new ArrayList<>();
        JSONArray listed = settings(state).getJSONArray("holidays");
        for (int i = 0; i < listed.length(); i++) {
            holidays.add(LocalDate.parse(listed.getString(i), LISTED));
        }
        return holidays;
    }

    private static JSONObject settings(State state) throws Exception {
        return state.data.getJSONObject("securityDeposit");
    }

    private static LocalDate date(JSONObject claim) throws Exception {
        return LocalDate.parse(claim.getString("APPOINTMENT_DATE"), BOOKED);
    }

    private static String listed(LocalDate day) {
        return day.format(LISTED) + " 00:00:00";
    }
}
