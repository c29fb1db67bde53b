/*
 * Gives Gson a boolean adapter that reads loose JSON. The factory answers only for Boolean and
 * boolean, and returns null for every other type. Writing is standard. Reading maps a JSON null to
 * null and a number to true when it is nonzero. A string is true only for 1 or true in any case.
 */
package com.ellenia.direto.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The app's Gson additions: the API may send a boolean as true/false, 1/0 or "1"/"0"/"true".
 */
public class DeliveryAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new DeliveryAdapterFactory();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so it tries the next
        // one.
        if (raw != Boolean.class && raw != boolean.class) return null;
        return (TypeAdapter<T>) new TypeAdapter<Boolean>() {
            @Override
            public void write(JsonWriter out, Boolean value) throws IOException {
                out.value(value);
            }

            @Override
            public Boolean read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                if (token == JsonToken.NULL) {
                    // The null token must be consumed so the reader moves on to the next value.
                    in.nextNull();
                    return null;
                }
                if (token == JsonToken.BOOLEAN) return in.nextBoolean();
                // Example: 2 and -1 read as true, and 0 as false.
                if (token == JsonToken.NUMBER) return in.nextInt() != 0;
                String text = in.nextString();
                // Example: "TRUE" gives true, while "yes" and "0" give false.
                return text.equals("1") || text.equalsIgnoreCase("true");
            }
        };
    }
}
