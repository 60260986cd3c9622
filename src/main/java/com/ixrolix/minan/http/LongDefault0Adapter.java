/*
 * Turns blank input into 0 and otherwise reads the element as a number, converting number parse
 * failures into Gson's own exception type.
 */
package com.ixrolix.minan.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 服务器返回空字符串或 null 时按 0 解析
 */
public class LongDefault0Adapter implements JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // JsonNull is tested first because getAsString throws on it; the || stops before that call
        // is reached.
        if (json.isJsonNull() || "".equals(json.getAsString())) {
            return (long) 0;
        }
        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonParseException(e);
        }
    }
}
