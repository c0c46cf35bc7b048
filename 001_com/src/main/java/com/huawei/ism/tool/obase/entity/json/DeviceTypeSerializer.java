/*
 * Lets fastjson write a DeviceType as its toString text and read that text back through
 * DeviceType.valueOf.
 */
package com.huawei.ism.tool.obase.entity.json;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.huawei.ism.tool.obase.entity.DeviceType;

import java.lang.reflect.Type;

/**
 * 设备类型的JSON读写：以类型字符串表示
 */
public class DeviceTypeSerializer implements ObjectSerializer, ObjectDeserializer {
    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        if (object == null) {
            serializer.writeNull();
            return;
        }
        // Reading back passes this text to DeviceType.valueOf, so the two must stay in step.
        serializer.write(object.toString());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse();
        // A JSON null gives null. Any other parsed value is first turned into text and then looked
        // up.
        return value == null ? null : (T) DeviceType.valueOf(value.toString());
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
