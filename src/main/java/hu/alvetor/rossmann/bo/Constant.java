package hu.alvetor.rossmann.bo;

import android.net.Uri;

import java.util.Locale;

/**
 * App-wide constants.
 */
public final class Constant {

    /**
     * Hungarian locale, used for calendars, number and date formats.
     */
    public static final Locale LOCALE_HU = new Locale("hu", "HU");

    /**
     * The app's store page, opened in the store app; the web page is the fallback when no store app
     * handles it.
     */
    public static final Uri URI_GOOGLE_PLAY = Uri.parse("market://details?id=hu.alvetor.rossmann");
    public static final Uri URI_FALLBACK_GOOGLE_PLAY = Uri.parse("https://play.google.com/store/apps/details?id=hu.alvetor.rossmann");

    private Constant() {
    }
}
