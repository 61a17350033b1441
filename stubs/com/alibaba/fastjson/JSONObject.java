/*
 * Stand-in for the JSON library that the plugin is written against (its maker's, so not fetched):
 * the members the plugin calls, handed on to Gson. As in that library, a string field or
 * getString that meets a nested object or array gets its json text.
 */
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class JSONObject {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(String.class, new TypeAdapter<String>() {
                @Override
                public void write(JsonWriter out, String value) throws IOException {
                    out.value(value);
                }

                @Override
                public String read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                        return JsonParser.parseReader(in).toString();
                    }
                    return token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
                }
            })
            .create();

    private final JsonObject mJson;

    private JSONObject(JsonObject json) {
        mJson = json;
    }

    /**
     * Gson sets fields directly by name and never calls setters, whereas fastjson fills an object
     * through its setters and public fields.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        return GSON.fromJson(text, clazz);
    }

    public static JSONObject parseObject(String text) {
        return text == null ? null : new JSONObject(JsonParser.parseString(text).getAsJsonObject());
    }

    /**
     * Gson writes an object's fields, private ones included, and ignores getters, whereas fastjson
     * writes what the getters and public fields expose.
     */
    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    public String getString(String key) {
        JsonElement value = mJson.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public JSONObject getJSONObject(String key) {
        JsonElement value = mJson.get(key);
        return value != null && value.isJsonObject() ? new JSONObject(value.getAsJsonObject()) : null;
    }
}
