/*
 * Collects unrelated, stateless static helpers for unit conversion, string formatting and hashing,
 * day naming and date parsing, and small view and intent tasks. They share no state. Only the
 * day-name method depends on other members: it compares the given Calendar with the current date
 * through private checks on year and day of year.
 */
package hu.alvetor.rossmann.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.Constant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class Utils {

    public static float convertDpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.0 gives 32 px; convertPxToDp divides by the same factor.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertPxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static void composeEmail(Context context, String toEmailAddress) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmailAddress});

        // The intent is started only when some activity can handle it; otherwise nothing happens
        // and no exception is thrown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static String join(Collection<String> elements, String separator) {
        // A null or empty collection yields an empty string.
        if (elements == null || elements.isEmpty()) {
            return "";
        }

        StringBuilder joined = new StringBuilder();
        for (String element : elements) {
            joined.append(element).append(separator);
        }
        // Each element was followed by a separator, so the trailing one is trimmed: [a, b] with ",
        // " builds "a, b, " and becomes "a, b".
        if (joined.length() > 0) {
            joined.delete(joined.length() - separator.length(), joined.length());
        }
        return joined.toString();
    }

    public static String md5(String input) {
        String result = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on that encoding.
            messageDigest.update(input.getBytes());
            byte[] hashedBytes = messageDigest.digest();

            StringBuilder stringBuilder = new StringBuilder();
            for (byte aByte : hashedBytes) {
                // Masking with 0xFF maps the signed byte to 0..255 so negative bytes give two hex
                // digits, and the loop left-pads single digits, e.g. 0x0A becomes "0a".
                String hex = Integer.toHexString(aByte & 0xFF);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                stringBuilder.append(hex);
            }
            result = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the method returns the empty string it started with.
            e.printStackTrace();
        }
        return result;
    }

    @Nullable
    public static String formatStringAsPhoneNumber(@Nullable String text) {
        if (text == null) {
            return null;
        }
        // Trace: "36-30-1234567" becomes "+36301234567", then spaces inserted at indices 3, 6 and
        // 10 give "+36 30 123 4567"; shorter input gets only the spaces that fit.
        if (!text.startsWith("+")) {
            text = "+" + text;
        }
        text = text.replace("-", "");

        StringBuilder phoneNumber = new StringBuilder(text);
        if (phoneNumber.length() > 3) {
            phoneNumber.insert(3, " ");
        }
        if (phoneNumber.length() > 6) {
            phoneNumber.insert(6, " ");
        }
        if (phoneNumber.length() > 10) {
            phoneNumber.insert(10, " ");
        }
        return phoneNumber.toString();
    }

    @Nullable
    public static String capitalizeText(@Nullable String text) {
        // Null or empty input returns null rather than an empty string; only the first character
        // changes case, using the default locale.
        return TextUtils.isEmpty(text) ? null : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    @Nullable
    public static String deCapitalizeText(@Nullable String text) {
        return TextUtils.isEmpty(text) ? null : text.substring(0, 1).toLowerCase() + text.substring(1);
    }

    public static String getCommonalizedDayNameFromCalendar(Context context, Calendar calendar) {
        // Today is checked before tomorrow; any other day gets its full weekday name in
        // Constant.LOCALE_HU.
        if (isSameDay(calendar)) {
            return context.getString(R.string.timeframe_calendar_today);
        } else if (isNextDay(calendar)) {
            return context.getString(R.string.timeframe_calendar_tomorrow);
        } else {
            return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Constant.LOCALE_HU);
        }
    }

    @SuppressWarnings("unused")
    private static boolean isDayAfterTomorrow(Calendar c) {
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DATE, 2);
        return ((c.get(Calendar.YEAR) == d.get(Calendar.YEAR)) && (c.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR)));
    }

    private static boolean isNextDay(Calendar c) {
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DATE, 1);
        // Calendar.add rolls over the year, so with today Dec 31 a Jan 1 calendar matches; the
        // check compares calendar days, not a 24-hour distance.
        return ((c.get(Calendar.YEAR) == d.get(Calendar.YEAR)) && (c.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR)));
    }

    private static boolean isSameDay(Calendar c) {
        Calendar d = Calendar.getInstance();
        return ((c.get(Calendar.YEAR) == d.get(Calendar.YEAR)) && (c.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR)));
    }

    public static Spanned getSpannedText(String text) {
        // From API 24 the compact-mode overload is used; older versions fall back to the
        // deprecated single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            //noinspection deprecation
            return Html.fromHtml(text);
        }
    }

    public static String insertString(String originalString, String stringToBeInserted, int index) {
        StringBuilder newString = new StringBuilder();
        // Text is inserted only when the loop reaches index, so ("abc", "X", 1) gives "aXbc",
        // while an index equal to the length or out of range inserts nothing.
        for (int i = 0; i < originalString.length(); i++) {
            if (index == i) {
                newString.append(stringToBeInserted);
            }
            newString.append(originalString.charAt(i));
        }
        return newString.toString();
    }

    public static int topOffsetInParent(ViewGroup parent, View other) {
        Rect frame = new Rect();
        other.getDrawingRect(frame);
        // The drawing rect starts in the child's own coordinates and is mapped into parent's, so
        // top is the child's vertical offset from the parent's top; other must be a descendant of
        // parent.
        parent.offsetDescendantRectToMyCoords(other, frame);
        return frame.top;
    }

    public static void hideKeyboard(Activity activity) {
        // Only when a view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Date parseDate(String input) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads; input that cannot be parsed returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Constant.LOCALE_HU);
        Date date;
        try {
            date = sdf.parse(input);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

}
