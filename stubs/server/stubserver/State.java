/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): the data it answers from
 * and the state it keeps between requests.
 */
package stubserver;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The data file's contents, which operations may change, plus OTPs and the log, begun anew. */
public class State {
    public final JSONObject data;
    private final String logFile;
    /** Service requests of existing consumers, by request number. */
    public final Map<String, JSONObject> serviceRequests = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Long> counters = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    State(String dataFile, String logFile) throws Exception {
        this.data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        this.logFile = logFile;
        Files.write(Paths.get(logFile), new byte[0]);
    }

    /** Appends a line to the log; OTP lines read "OTP <key> <mobile> <otp>". */
    public synchronized void log(String line) {
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, StandardCharsets.UTF_8, true))) {
            out.println(LocalDateTime.now() + " " + line);
        } catch (IOException e) {
            System.err.println(line);
        }
    }

    /** A new 6-digit OTP for the key (a request number), "sent" to the mobile: it is logged. */
    public String newOtp(String key, String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(key, otp);
        log("OTP " + key + " " + mobile + " " + otp);
        return otp;
    }

    public boolean checkOtp(String key, String otp) {
        return otp != null && otp.equals(otps.get(key));
    }

    /** The next number of the named sequence, beginning at first. */
    public synchronized long next(String name, long first) {
        long number = counters.getOrDefault(name, first);
        counters.put(name, number + 1);
        return number;
    }
}
