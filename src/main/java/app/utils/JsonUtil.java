/*
 * Wraps one shared Gson. fromJson parses into the generic type held by a TypeToken and turns any
 * failure into null, and toJson serializes by the object's runtime class.
 */
package app.utils;

import com.google.gson.Gson;

import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.StringWriter;

public class JsonUtil {
    public static final Gson gson = new Gson();

    /**
     * Malformed JSON and JSON that parses to null both return null, so callers cannot tell them
     * apart.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unused")
    public static String toJson(Object object) {
        Class<?> type = object.getClass();
        StringWriter writer = new StringWriter();
        try {
            gson.toJson(object, type, gson.newJsonWriter(writer));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return writer.toString();
    }
}
