// Part of the stand-in for the shop's server behind the app's ApiManager; see ShopServer.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Map;

/**
 * Small helpers for building the JSON answers and reading the seed: objects from key/value pairs,
 * the message envelope, and prices as the shop writes them ("1 299 Ft").
 */
final class Json {

    private Json() {
    }

    /** An object from alternating keys and values; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                o.add((String) keysAndValues[i], of(keysAndValues[i + 1]));
            }
        }
        return o;
    }

    /** A value as JSON: elements as they are, collections as arrays, maps as objects. */
    static JsonElement of(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement e) {
            return e;
        } else if (value instanceof String s) {
            return new JsonPrimitive(s);
        } else if (value instanceof Number n) {
            return new JsonPrimitive(n);
        } else if (value instanceof Boolean b) {
            return new JsonPrimitive(b);
        } else if (value instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(v -> a.add(of(v)));
            return a;
        } else if (value instanceof Map<?, ?> m) {
            JsonObject o = new JsonObject();
            m.forEach((k, v) -> o.add(String.valueOf(k), of(v)));
            return o;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /** {"item":[...]}, the shop's wrapping of lists. */
    static JsonObject items(Collection<?> list) {
        return obj("item", list);
    }

    /** The message envelope; extra key/value pairs go into the message. */
    static JsonObject message(String status, String text, Object... extra) {
        JsonObject message = obj(extra);
        message.addProperty("status", status);
        message.addProperty("text", text);
        return obj("message", message);
    }

    static JsonObject success(String text, Object... extra) {
        return message("success", text, extra);
    }

    /** A success envelope with further top-level entries beside the message. */
    static JsonObject ok(String text, Object... topLevel) {
        JsonObject o = obj(topLevel);
        o.add("message", success(text).get("message"));
        return o;
    }

    static JsonObject error(String text) {
        return message("error", text);
    }

    /** 1299 becomes "1 299 Ft". */
    static String price(long forints) {
        return amount(forints) + " Ft";
    }

    /** 1299 becomes "1 299". */
    static String amount(long forints) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0", symbols).format(forints);
    }

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsInt() != 0);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }
}
