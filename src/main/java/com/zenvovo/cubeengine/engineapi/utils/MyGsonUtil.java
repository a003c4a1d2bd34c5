/*
 * Builds a new Gson on each call. Its exclusion strategy leaves out any field, or any class,
 * annotated with GsonSkip or EngineFile, both when serialising and when deserialising.
 */
package com.zenvovo.cubeengine.engineapi.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MyGsonUtil {

    public static Gson getGson() {
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    // Both annotations have RUNTIME retention, which getAnnotation needs in order
                    // to see them here.
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // 跳过注解字段
                        return f.getAnnotation(GsonSkip.class) != null || f.getAnnotation(EngineFile.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // 跳过注解类
                        return clazz.getAnnotation(GsonSkip.class) != null || clazz.getAnnotation(EngineFile.class) != null;
                    }
                })
                .create();
    }
}
