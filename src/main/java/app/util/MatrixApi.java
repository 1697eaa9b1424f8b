/*
 * Reaches the organiser's web services by form POST, stores simple preferences, and formats and
 * parses dates. The service settings are loaded once, when the class initialises, from a classpath
 * properties file; if the file is missing they are null. Every network call goes through
 * callService, which returns the body text or "" and records auto_logout on an HTTP 401.
 * Preferences live in one private SharedPreferences file and are read and written as strings.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The app's access to the organiser's web services, its preferences and its date helpers.
 * The service addresses are settings (matrix-settings.properties).
 */
public class MatrixApi {
    private static final String TAG = "MatrixApi";
    private static final String PREFS = "MatrixPrefs";
    /**
     * Declared before the fields that read it, because static initialisers run in order.
     */
    private static final Properties settings = loadSettings();

    public static String baseUrl = settings.getProperty("baseUrl");
    public static String conferenceServiceUrl = settings.getProperty("conferenceServiceUrl");
    public static String roadshowServiceUrl = settings.getProperty("roadshowServiceUrl");
    public static String fcmUrl = settings.getProperty("fcmUrl");
    public static String apiToken = settings.getProperty("apiToken");
    public static String encodedConfig = settings.getProperty("encodedConfig");

    private static Properties loadSettings() {
        Properties properties = new Properties();
        // If the resource is missing, settings stay empty and every property below is null.
        try (InputStream in = MatrixApi.class.getResourceAsStream("/matrix-settings.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            // A failed load is logged and keeps whatever was read before the failure.
            Log.e(TAG, "settings", e);
        }
        return properties;
    }

    /** Sends params as an HTTP form POST to url/method and returns the body, or "" on any failure. */
    public static String callService(String url, String method, List<RequestParam> params, Context context) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Params are joined as name=value pairs separated by &; a name of "a b" with a null
            // value, for example, gives "a+b=".
            for (RequestParam param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            // method is appended after a slash, so a url that ends in "/" gives a double slash.
            connection = (HttpURLConnection) new URL(url + "/" + method).openConnection();
            // Connecting may take up to 15 s and each read up to 30 s before a timeout exception,
            // which the catch turns into "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, even another 2xx, returns "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // A 401 stores auto_logout as "1" in the preferences.
                    savePreference(context, "auto_logout", "1");
                }
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8, whatever charset the response declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e(TAG, method, e);
            return "";
        } finally {
            if (connection != null) {
                // The connection is disconnected on every path, including the early returns.
                connection.disconnect();
            }
        }
    }

    /**
     * postRest and callRestFeed both behave exactly like callService.
     */
    public static String postRest(String url, String method, List<RequestParam> params, Context context) {
        return callService(url, method, params, context);
    }

    public static String callRestFeed(String url, String method, List<RequestParam> params, Context context) {
        return callService(url, method, params, context);
    }

    public static String getPreference(Context context, String key) {
        // A missing key reads as "".
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but getPreference sees the new value at once.
        editor.apply();
    }

    public static void showAlert(Context context, String message) {
        // Needs a context that can show a dialog, such as an activity, and must be called on the
        // main thread.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(true)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName can itself be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "9:05" or "09:05" from a time picker, as 24-hour "09:05". */
    public static String to24HourTime(String time) {
        try {
            // SimpleDateFormat is lenient by default, so "25:00" parses as the next day and gives
            // "01:00". Text that fails to parse is returned as given.
            SimpleDateFormat in = new SimpleDateFormat("H:mm", Locale.US);
            return new SimpleDateFormat("HH:mm", Locale.US).format(in.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** A date picker's day, 0-based month and year, in the given pattern. */
    public static String formatDateParts(int dayOfMonth, int monthOfYear, int year, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // clear resets the time fields, so the time is midnight. Month 0 is January, which formats
        // as "01" under "MM".
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        return formatDate(calendar.getTime(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The date that text shows in the given pattern, or null when it does not. */
    public static Date parseDate(String text, String pattern) {
        try {
            // parse reads from the start of the text and ignores anything after a match, so
            // trailing characters still yield a date.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A server date and time, "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss", or null. */
    public static Date parseDateTime(String text) {
        // The "T" form is tried first; text that matches neither form gives null.
        Date date = parseDate(text, "yyyy-MM-dd'T'HH:mm:ss");
        return date != null ? date : parseDate(text, "yyyy-MM-dd HH:mm:ss");
    }
}
