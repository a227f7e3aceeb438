/*
 * Applies a language choice to an app's resources by building a Locale from a code such as "en",
 * "pt-BR" or "pt-rBR", writing it into the resource configuration and making it the default. The
 * init methods read the code from shared preferences and pass it to setLanguage. An empty code
 * leaves everything unchanged unless a forced change restores the locale captured when the class
 * loaded.
 */
package im.delight.android.languages;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class CustomLanguage {

    /**
     * Captured once at class load, before any call replaces the default, so a forced empty code
     * can return to it.
     */
    protected static Locale mOriginalLocale = Locale.getDefault();

    /*
     * public static methods
     */

    public static void init(final ContextWrapper context, final String key) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        init(context, key, preferences);
    }

    public static void init(final ContextWrapper context, final String key, final SharedPreferences preferences) {
        // A missing key yields "", which makes setLanguage do nothing.
        final String localeCode = preferences.getString(key, "");
        setLanguage(context, localeCode);
    }

    public static void setLanguage(final ContextWrapper context, final String localeCode) {
        setLanguage(context, localeCode, false);
    }

    public static void setLanguage(final ContextWrapper context, final String localeCode, final boolean forceConfigChange) {
        // localeCode must not be null, because equals runs before the try.
        if (!localeCode.equals("") || forceConfigChange) {
            try {
                Locale locale = null;
                if (localeCode.equals("")) {
                    locale = mOriginalLocale;
                }
                else if (localeCode.contains("-r") || localeCode.contains("-")) {
                    // Splits on "-" optionally followed by "r", so "pt-rBR" gives {"pt","BR"}. For
                    // "en-" only one element remains, splits[1] throws, and the catch leaves the
                    // locale unchanged.
                    final String[] splits = localeCode.split("\\-(r)?");
                    final String languageCode = splits[0];
                    final String countryCode = splits[1];
                    locale = new Locale(languageCode, countryCode);
                }
                else {
                    locale = new Locale(localeCode);
                }
                if (locale != null) {
                    final Resources resources = context.getBaseContext().getResources();
                    final Configuration configuration = resources.getConfiguration();
                    configuration.locale = locale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    Locale.setDefault(locale);
                }
            }
            catch (Exception e) {}
        }
    }

    public static Locale getOriginalLocale() {
        return mOriginalLocale;
    }

}
