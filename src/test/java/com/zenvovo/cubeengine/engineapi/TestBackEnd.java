package com.zenvovo.cubeengine.engineapi;

/**
 * 测试共用的初始化：EngineApiConfig 每个 JVM 只能初始化一次。
 */
public class TestBackEnd {

    public static final String NAMESPACE = "test";
    public static final String DEVICE_SN = "sn-test";

    public static synchronized void start() throws Exception {
        if (EngineApiConfig.isInited()) {
            return;
        }
        EngineApiConfig.setApiHostUri("http://127.0.0.1:18080");
        EngineApiConfig.setNamespace(NAMESPACE);
        EngineApiConfig.setDeviceSn(DEVICE_SN);
        EngineApiConfig.setDeviceName("测试设备");
        EngineApiConfig.setDeviceType("sensor");
        EngineApiConfig.init();
    }
}
