package app.utils;

import com.google.gson.Gson;

import e.e.e.j_2;

import java.io.IOException;
import java.io.StringWriter;

public class JsonUtil {
    public static final Gson gson = new Gson();

    /**
     * Any parse failure yields null, so callers cannot tell malformed input from JSON null.
     */
    public static <T> T fromJson(String json, e.e.e.w.a<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.b);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unused")
    public static String toJson(Object object) {
        // Uses the runtime class, so subclass fields are written; a null object throws
        // NullPointerException.
        Class<?> type = object.getClass();
        StringWriter writer = new StringWriter();
        try {
            gson.toJson(object, type, gson.newJsonWriter(writer));
        } catch (IOException e) {
            throw new j_2(e);
        }
        return writer.toString();
    }
}
