package com.ellenia.direto.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;

import androidx.collection.ArrayMap;

import com.ellenia.bettiesburguer.R;
import com.ellenia.direto.base.DeliveryAdapterFactory;
import com.ellenia.direto.base.DeliveryApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.JsonTreeWriter;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class Utils {

    private static Gson gson;

    /**
     * Return a non null object of a group
     *
     * @param objs Objects to check if is not null
     * @param <T>  Type of the objects
     * @return The first param not null
     */
    public static <T> T coalesce(T... objs) {

        // The arguments are examined in order and the first non-null one is returned.
        for (int i = 0; i < objs.length; i++) {

            T obj = objs[i];
            if (obj != null) return obj;
        }
        // All were null: this is logged as an error and null is returned.
        Timber.e(new RuntimeException("Utils.coalesce(...) must have at least one parameter not null"), "");

        return null;
    }

    /**
     * Make a SpannableString with a clickable part
     *
     * @param text          The original text
     * @param clickableText The text part that will be clickable
     * @param listener      The listener that will be triggered
     * @return The SpannableString
     */
    public static SpannableString createClickableSpan(String text, String clickableText, ClickSpan.OnClickListener listener) {

        ClickSpan clickSpan = new ClickSpan(listener);
        // Only the first occurrence becomes clickable. The method returns null when clickableText
        // does not occur in text.
        int start = text.indexOf(clickableText);
        int end = start + clickableText.length();
        if (start == -1) return null;
        SpannableString spannableString = SpannableString.valueOf(text);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannableString.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Vibrate the device with the lowest power rumble
     */
    public static void vibrate2() {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) DeliveryApplication.getInstance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrate for 50 milliseconds
        v.vibrate(50);
    }

    /**
     * Vibrate the device with pattern
     */
    public static void vibratePattern() {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) DeliveryApplication.getInstance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Ten steps of 50 ms each, 500 ms in total. Each amplitude is int(bounce(i/10) * 50) *
            // 4, which stays within 0..200, inside the 0..255 range VibrationEffect accepts. Step
            // 0 is silent.
            int size = 10;
            long[] timings = new long[size];
            int[] amplitudes = new int[size];

            int BASE_AMPLITUDE = 50;
            BounceInterpolator bounceInterpolator = new BounceInterpolator();

            for (int i = 0; i < size; i++) {
                timings[i] = BASE_AMPLITUDE;

                float nPercent = (float) i / (float) size;
                float interpolation = bounceInterpolator.getInterpolation(nPercent);
                amplitudes[i] = (((int) (interpolation * BASE_AMPLITUDE)) * 4);
            }
            // On devices running O or later without amplitude control, nothing vibrates. A repeat
            // index of -1 plays the pattern once.
            if (v != null && v.hasAmplitudeControl()) {
                v.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
            }
        } else {
            // Before O, waveform amplitudes are unavailable, so a flat 200 ms vibration is used
            // instead.
            v.vibrate(200);
        }
    }

    /**
     * Fills login_description, in order, with manufacturer, model, current date and current time,
     * all in default locale formats.
     */
    public static String getLoginDescription() {
        return DeliveryApplication.getInstance().getApplicationContext().getResources().getString(
                R.string.login_description,
                Build.MANUFACTURER,
                Build.MODEL,
                SimpleDateFormat.getDateInstance().format(new Date()),
                SimpleDateFormat.getTimeInstance().format(new Date())
        );
    }

    public static boolean isDemoEspressoAvailable() {

        boolean isDemoEspressoAvailable = false;
        try {
            // The result is true only when this class loads; any Exception leaves it false.
            DeliveryApplication.getInstance().getClassLoader().loadClass("com.ellenia.demo.espresso.MyLocationScreen");
            isDemoEspressoAvailable = true;
        } catch (Exception ignored) {
        }

        return isDemoEspressoAvailable;
    }

    /**
     * Checks whether string is empty or null
     *
     * @param str String to check for emptiness
     * @return true if string is null or empty and false otherwise
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Flattens a nested map into a single level, building keys in the form prefix[key][subkey]
     *
     * @param prefix para recursividade vaziu
     * @param map    objeto valores para serem flatened
     * @return flattened map
     */
    public static Map<String, Object> flattenMap(String prefix, Map<String, Object> map) {

        ArrayMap<String, Object> ret = new ArrayMap<>(map.size());

        for (String key : map.keySet()) {
            // With no prefix the key is kept as it is. Otherwise the first segment is bracketed:
            // prefix "user" with key "name" gives "user[name]", and a nested map under "address"
            // then yields "user[address][street]".
            String k = isNullOrEmpty(prefix) ? key : prefix + key.replaceFirst("([^\\[\\]]+)(\\[?.*)", "[$1]$2");
            if (map.get(key) instanceof Map<?, ?>) {
                // The cast holds because flattenMap always returns an ArrayMap.
                ArrayMap<String, Object> f = (ArrayMap<String, Object>) flattenMap(k, (Map<String, Object>) map.get(key));
                for (String fk : f.keySet())
                    ret.put(fk, f.get(fk));
            } else
                ret.put(k, map.get(key));
        }

        return ret;
    }

    // Serializes the object to a JSON tree and turns that tree into nested maps
    public static Map<String, Object> toMap(Object obj) {

        // Created on first use and reused by every later call.
        if (gson == null)
            gson = new GsonBuilder().registerTypeAdapterFactory(DeliveryAdapterFactory.create()).create();

        JsonElement jsonElement;
        if (obj == null) {
            jsonElement = JsonNull.INSTANCE;
        } else {
            JsonTreeWriter writer = new JsonTreeWriter();
            gson.toJson(obj, obj.getClass(), writer);
            jsonElement = writer.get();
        }

        return jsonToMap(jsonElement);
    }

    private static Map<String, Object> jsonToMap(JsonElement jsonElement) {

        Map<String, Object> map = new ArrayMap<>();

        // An array is read as an object keyed by index ("0", "1", ...); JSON null gives an empty map.
        if (jsonElement.isJsonArray()) {
            JsonObject indexed = new JsonObject();
            for (JsonElement element : jsonElement.getAsJsonArray())
                indexed.add(String.valueOf(indexed.size()), element);
            jsonElement = indexed;
        }
        if (jsonElement.isJsonNull()) return map;

        // Only JsonPrimitive values are stored directly. JSON null values are left out; objects
        // and arrays are passed back into jsonToMap.
        for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
            if (entry.getValue() instanceof JsonPrimitive)
                map.put(entry.getKey(), entry.getValue().getAsString());
            else if (!entry.getValue().isJsonNull())
                map.put(entry.getKey(), jsonToMap(entry.getValue()));
        }

        return map;
    }

    public static <T> Func1<T, ? extends Observable<T>> emptyOrJust(boolean empty) {
        // The empty flag is fixed when the function is created and applies to every value it maps.
        return value -> empty ? Observable.<T>empty() : Observable.just(value);
    }

    public static String wrapHtml(String html) {
        return "<html><body>" + html + "</body></html>";
    }

    /**
     * Ação para remover os acentos de uma string.
     *
     * @return Remove acentuação
     */

    public static String stripAccents(String text) {
        // NFD splits an accented letter into its base letter plus a combining mark, so dropping
        // non-ASCII turns "ação" into "acao". Any other non-ASCII character is removed entirely.
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below API 16 only removeGlobalOnLayoutListener exists; both calls remove the same
        // listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);

        }
    }
}
