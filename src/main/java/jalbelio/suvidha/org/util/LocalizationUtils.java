package jalbelio.suvidha.org.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocalizationUtils {

    /**
     * Returns a context whose resources use locale, for an activity's attachBaseContext. The base
     * context and the process default locale are left unchanged. A locale with an empty language
     * selects the default (unqualified) resources.
     */
    public static Context updateLocale(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
