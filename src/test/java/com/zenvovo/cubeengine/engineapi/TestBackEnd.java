package com.zenvovo.cubeengine.engineapi;

import backend.StandInBackEnd;
import com.zenvovo.cubeengine.engineapi.asset.CommandMsgBean;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 测试共用：后端替身只启动一次，EngineApiConfig 每个 JVM 也只能初始化一次。
 */
public class TestBackEnd {

    public static final String NAMESPACE = "test";
    public static final String DEVICE_SN = "sn-test";
    public static final String MQTT_URL = "tcp://127.0.0.1:11884";

    public static StandInBackEnd backEnd;
    /** 指令接收器收到的指令；它回复 "done " + cmid */
    public static final BlockingQueue<CommandMsgBean> commands = new LinkedBlockingQueue<>();

    /**
     * synchronized together with the null check, so callers that race still configure the engine
     * only once; a second init would throw ConfigResetException.
     */
    public static synchronized void start() throws Exception {
        if (backEnd != null) {
            return;
        }
        backEnd = new StandInBackEnd();
        backEnd.start(18080, 11884);
        EngineApiConfig.setApiHostUri("http://127.0.0.1:18080");
        EngineApiConfig.setNamespace(NAMESPACE);
        EngineApiConfig.setDeviceSn(DEVICE_SN);
        EngineApiConfig.setDeviceName("测试设备");
        EngineApiConfig.setDeviceType("sensor");
        EngineApiConfig.setMqttUrl(MQTT_URL);
        EngineApiConfig.setMqttReceiver(command -> {
            commands.add(command);
            return "done " + command.getCmid();
        });
        EngineApiConfig.init();
    }
}
