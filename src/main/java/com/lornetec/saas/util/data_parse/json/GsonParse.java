/*
 * Converts between JSON text and objects using one Gson instance. The instance is created on the
 * first call to any method and then reused.
 */
package com.lornetec.saas.util.data_parse.json;

import com.lornetec.saas.util.data_parse.IDataParse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于Gson 的json数据解析类
 */

public class GsonParse implements IDataParse {

    private Gson gson;

    @Override
    public <T> T from(String dataStr, Class<T> dest) {
        if (gson == null)
            gson = new Gson();
        return gson.fromJson(dataStr, dest);
    }

    @Override
    public <T> String to(T source) {
        if (gson == null)
            gson = new Gson();
        return gson.toJson(source);
    }

    @Override
    public <T> List<T> fromList(String dataArrStr, Class<T> dest) {
        if (gson == null)
            gson = new Gson();
        // Without this parameterized ArrayList type, Gson would fill the list with generic maps
        // instead of dest objects.
        Type type = TypeToken.getParameterized(ArrayList.class, dest).getType();
        return gson.fromJson(dataArrStr, type);
    }
}
