/*
 * Checks that the shared Gson leaves out fields marked GsonSkip or EngineFile and writes the other
 * fields.
 */
package com.zenvovo.cubeengine.engineapi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyGsonUtilTest {

    static class Row {
        String name = "kept";
        @GsonSkip
        String secret = "skipped";
        @EngineFile
        byte[] file = {1};
    }

    @Test
    public void markedFieldsAreLeftOut() {
        assertEquals("{\"name\":\"kept\"}", MyGsonUtil.getGson().toJson(new Row()));
    }
}
