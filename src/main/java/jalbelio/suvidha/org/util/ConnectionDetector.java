package jalbelio.suvidha.org.util;

import android.content.Context;

public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * The same test as Utils.isOnline: an active network that is connected.
     */
    public boolean isConnectingToInternet() {
        return Utils.isOnline(context);
    }
}
