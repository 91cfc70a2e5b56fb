/*
 * Language helpers: a dialog that lists language codes from a string array by their display names
 * and reports the picked code and name to a listener, a call that sets both the JVM default locale
 * and the resource configuration to a code, and checks of whether a locale is written right to
 * left. Display names are shown in the current default locale with their first letter capitalized.
 */
package com.miderex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageUtils {

    private static final String TAG = "200apps.LanguageUtils";

    /**
     * Gets the chosen code and its shown name, both as Strings.
     */
    public interface LanguageChooserListener {
        void onLanguageSelect(String langCode, String langName);
    }

    public static class LanguageChooserDialog {

        private Context context;
        private LanguageChooserListener listener;

        public LanguageChooserDialog(Context context, LanguageChooserListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Codes and shown names share each index, so the clicked position picks the matching pair.
         */
        public void display(int languagesArrayRes, int title) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final CharSequence[] langCodes = context.getResources().getStringArray(languagesArrayRes);
            final CharSequence[] langs = getLanguagesToDisplay(langCodes);
            builder.setTitle(title)
                    .setItems(langs, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Turns each CharSequence into a String before it reaches the
                            // listener.
                            listener.onLanguageSelect("" + String.valueOf(langCodes[which]), "" + String.valueOf(langs[which]));
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Example: code "fr" with a French default locale gives "français", which becomes
         * "Français".
         */
        private CharSequence[] getLanguagesToDisplay(CharSequence[] langCodes) {
            CharSequence[] langs = new CharSequence[langCodes.length];
            for (int i = 0; i < langCodes.length; i++) {
                // getStringArray gives Strings, so the cast holds; each code is read as a language
                // only.
                Locale locale = new Locale((String) langCodes[i]);
                Locale defaultLocale = Locale.getDefault();
                langs[i] = getFormatedLanguageName(locale, locale.getDisplayLanguage(defaultLocale));
            }
            return langs;
        }
    }

    public static void setDefaultLanguage(Context context, String langCode) {
        // Goes through this package's Log, whose methods do nothing.
        Log.d(TAG, "langTest setDefaultLanguage " + langCode);
        Locale locale = new Locale(langCode);
        // Sets the JVM-wide default, which also changes how getLanguagesToDisplay names languages
        // later.
        Locale.setDefault(locale);
        // A fresh Configuration holding only the new locale is applied to the resources of this
        // Context.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    public static CharSequence getFormatedLanguageName(Locale locale, CharSequence lang) {
        // Capitalizes by the given locale's rules, so "english" becomes "English"; null and
        // one-character text come back unchanged.
        return (lang != null && lang.length() >= 2) ? Character.toString(lang.charAt(0)).toUpperCase(locale) + lang.subSequence(1, lang.length()) : lang;
    }

    public static boolean isRTL() {
        return isRTL(Locale.getDefault());
    }

    public static boolean isRTL(Locale locale) {
        // Direction is judged from the first character of the locale's display name in that same
        // locale. An empty display name throws.
        final int directionality = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
        // Example: Arabic's display name begins with an Arabic letter, giving
        // DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC and true.
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

}
