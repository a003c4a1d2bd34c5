package com.zenvovo.cubeengine.engineapi;

import com.zenvovo.cubeengine.engineapi.exception.ConfigFormatException;
import com.zenvovo.cubeengine.engineapi.exception.ConfigResetException;
import org.junit.BeforeClass;
import org.junit.Test;

public class EngineApiConfigTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestBackEnd.start();
    }

    @Test(expected = ConfigFormatException.class)
    public void hostUriWithoutHttpIsRefused() throws Exception {
        EngineApiConfig.setApiHostUri("127.0.0.1:18080");
    }

    @Test(expected = ConfigResetException.class)
    public void settingAfterInitIsRefused() throws Exception {
        // setUp has already run init, so this call must throw.
        EngineApiConfig.setNamespace("other");
    }
}
