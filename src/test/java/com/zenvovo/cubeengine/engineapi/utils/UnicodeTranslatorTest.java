package com.zenvovo.cubeengine.engineapi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UnicodeTranslatorTest {

    @Test
    public void escapesBecomeCharactersAndOtherTextStays() {
        assertEquals("{\"msg\":\"请求 a=b \\\\n\"}", UnicodeTranslator.translate("{\"msg\":\"\\u8bf7\\u6c42 a\\u003db \\\\n\"}"));
    }
}
