/*
 * Part of the stand-in for the company's servers (see SuvidhaServer): what the launcher asks.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class LauncherOps {
    static void register(SuvidhaServer server) {
        // "<latest version>::<release notes, comma-separated>"
        server.soap("getSuvidhaAppVerDtls", properties -> {
            JSONObject latest = server.state().data.getJSONObject("appVersion");
            JSONArray notes = latest.getJSONArray("notes");
            StringBuilder reply = new StringBuilder(latest.getString("version")).append("::");
            for (int i = 0; i < notes.length(); i++) {
                reply.append(i > 0 ? "," : "").append(notes.getString(i));
            }
            return SuvidhaServer.Reply.text(reply.toString());
        });
    }
}
