package com.zenvovo.cubeengine.engineapi;

import backend.StandInBackEnd;

/**
 * 测试共用：后端替身只启动一次，EngineApiConfig 每个 JVM 也只能初始化一次。
 */
public class TestBackEnd {

    public static final String NAMESPACE = "test";
    public static final String DEVICE_SN = "sn-test";

    public static StandInBackEnd backEnd;

    public static synchronized void start() throws Exception {
        if (backEnd != null) {
            return;
        }
        backEnd = new StandInBackEnd();
        backEnd.start(18080);
        EngineApiConfig.setApiHostUri("http://127.0.0.1:18080");
        EngineApiConfig.setNamespace(NAMESPACE);
        EngineApiConfig.setDeviceSn(DEVICE_SN);
        EngineApiConfig.setDeviceName("测试设备");
        EngineApiConfig.setDeviceType("sensor");
        EngineApiConfig.init();
    }
}
