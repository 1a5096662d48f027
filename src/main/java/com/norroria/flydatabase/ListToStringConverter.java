/*
 * ListToStringConverter: stores a list of strings (mentioned users, phone numbers, user jids...)
 * in one TEXT column as a JSON array.
 */
package com.norroria.flydatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norroria.shadow.greendao.converter.PropertyConverter;

import java.util.List;

public class ListToStringConverter implements PropertyConverter<List<String>, String> {

    private static final Gson GSON = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return GSON.fromJson(databaseValue, new TypeToken<List<String>>() { }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty);
    }
}
