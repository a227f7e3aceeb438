/*
 * Sets the app's locale from a language code, either read from a preference or passed in directly.
 * A code such as "pt-rBR" or "en-US" is split into language and country; a bare code such as "fr"
 * becomes a language-only Locale. The result is written into the base context's resource
 * configuration and also made the JVM default. The locale in force when the class loaded is kept,
 * so an empty code with a forced refresh can restore it.
 */
package com.LANTABEX.tmg_android;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class CustomLanguage {

    /**
     * Captured once, when the class is initialised and before any setLanguage call changes the
     * default, so it holds the locale to revert to.
     */
    protected static Locale mOriginalLocale = Locale.getDefault();

    public static void init(final ContextWrapper context, final String langPrefName) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        init(context, langPrefName, prefs);
    }

    public static void init(final ContextWrapper context, final String langPrefName,
                            SharedPreferences prefs) {

        // A missing preference yields "", which setLanguage ignores because init does not force a
        // refresh, so the current locale stays.
        String language = prefs.getString(langPrefName, "");
        setLanguage(context, language);
    }

    public static void setLanguage(final ContextWrapper context, final String language) {

        setLanguage(context, language, false);
    }

    public static void setLanguage(final ContextWrapper context, final String language,
                                   final boolean refreshLocale) {

        if (!language.equals("") || refreshLocale) { // empty language is only applied when a refresh is forced
            Locale locale = null;
            try {
                if (language.equals("")) { // original language requested, reverting
                    locale = CustomLanguage.mOriginalLocale;
                } else if (language.contains("-r") || language.contains("-")) {
                    // The regex removes "-" or "-r": "pt-rBR" gives {"pt","BR"} and "en-US" gives
                    // {"en","US"}. A code like "en-" has no second part, so the index throws and
                    // the empty catch leaves the locale as it was.
                    String[] langcountry = language.split("\\-(r)?");
                    locale = new Locale(langcountry[0], langcountry[1]);
                } else { // language code without country
                    locale = new Locale(language);
                }
                if (locale != null) {
                    Resources resources = context.getBaseContext().getResources();
                    Configuration config = resources.getConfiguration();
                    config.locale = locale;
                    // Resources fetched after this call resolve against the new locale.
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                    Locale.setDefault(locale);
                }

            } catch (Exception e) {
            }
        }
    }

    public static Locale getOriginalLocale() {

        return mOriginalLocale;
    }

}
