/*
 * Lets Gson read loosely typed booleans. registerTypeAdapter installs one deserializer for both
 * Boolean and boolean, and deserialize maps each JSON primitive to true or false.
 */
package com.garrolia.xintent.json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads booleans that the server may send as true/false, as numbers (0 is false) or as strings
 * ("true"/"1" are true, anything else is false).
 */
public class StringBooleanDeserializer implements JsonDeserializer<Boolean> {

    public static void registerTypeAdapter(GsonBuilder gsonBuilder) {
        StringBooleanDeserializer deserializer = new StringBooleanDeserializer();
        gsonBuilder.registerTypeAdapter(Boolean.class, deserializer);
        // Gson treats the primitive boolean as a separate type, so boolean fields need their own
        // registration.
        gsonBuilder.registerTypeAdapter(boolean.class, deserializer);
    }

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // Any non-zero number reads true, so both 2 and -1 give true.
            return primitive.getAsInt() != 0;
        }
        // The value is trimmed first, so " TRUE " reads true, while "yes" or "01" reads false.
        String value = primitive.getAsString().trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
