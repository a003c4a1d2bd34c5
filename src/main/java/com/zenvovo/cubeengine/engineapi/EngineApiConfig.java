/*
 * Holds the engine's process-wide settings in static fields. Callers set them through the
 * synchronized setters and then call init() once, after which checkReset makes the setters throw
 * ConfigResetException. If both an MQTT URL and a receiver were set, init also opens the command
 * channel. The channel subscribes to namespace/deviceSn, parses each message into a CommandMsgBean
 * and hands it to the receiver, then sends any non-null result through EngineAsynClient.finish.
 * The getUrl_ methods build each back end endpoint by appending a fixed path to apiHostUri.
 */
package com.zenvovo.cubeengine.engineapi;

import com.zenvovo.cubeengine.engineapi.asset.CommandMsgBean;
import com.zenvovo.cubeengine.engineapi.exception.ConfigFormatException;
import com.zenvovo.cubeengine.engineapi.exception.ConfigResetException;
import com.zenvovo.cubeengine.engineapi.interfaces.IMqttReceiver;
import com.zenvovo.cubeengine.engineapi.utils.MyGsonUtil;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * 引擎配置：先用静态 setter 设置，再调用 init()；初始化之后不能再修改。
 */
public class EngineApiConfig {

    /** 本库版本 */
    private static final String API_VERSION = "1.0.0";

    /**
     * The field is volatile so that isInited callers, who read without the lock, see the value
     * init wrote.
     */
    private static volatile boolean inited = false;
    private static String apiHostUri;
    private static String namespace;
    private static String deviceSn;
    private static String deviceName;
    private static String deviceType;
    private static String mqttUrl;
    private static IMqttReceiver mqttReceiver;

    /**
     * 初始化引擎，只能调用一次；设置了 mqttUrl 和 mqttReceiver 时同时开启指令通道
     */
    public static synchronized void init() throws ConfigResetException {
        checkReset();
        // The flag is set before the channel starts, so a failed MQTT connection still leaves the
        // engine initialised and the configuration locked.
        inited = true;
        // Without both values no channel is opened, and init only locks the configuration.
        if (mqttUrl != null && mqttReceiver != null) {
            startCommandChannel();
        }
    }

    /**
     * 订阅 namespace/deviceSn，把收到的指令交给 mqttReceiver，结果不为 null 时上报 finish
     */
    private static void startCommandChannel() {
        try {
            // The device serial number serves as the MQTT client id, and MemoryPersistence keeps
            // the client's in-flight message state in memory.
            MqttClient mqttClient = new MqttClient(mqttUrl, deviceSn, new MemoryPersistence());
            mqttClient.connect();
            // With the example's settings the topic is demo/sn-001; commands for this device are
            // published there.
            mqttClient.subscribe(namespace + "/" + deviceSn, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    try {
                        // The payload is read as UTF-8 JSON; a malformed message throws inside
                        // this try and is only printed, so the exception never leaves the
                        // listener.
                        CommandMsgBean command = MyGsonUtil.getGson().fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), CommandMsgBean.class);
                        String result = mqttReceiver.callback(command);
                        // A null result means nothing is reported; any other string becomes the
                        // finish result for the command's cmid.
                        if (result != null) {
                            EngineAsynClient.getClient().finish(command.getCmid(), result, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (MqttException e) {
            // A failed connect or subscribe is only printed, and init still returns normally.
            e.printStackTrace();
        }
    }

    private static void checkReset() throws ConfigResetException {
        if (inited) {
            throw new ConfigResetException("引擎已初始化，不能再修改配置！");
        }
    }

    public static boolean isInited() {
        return inited;
    }

    /**
     * @param apiHostUri 后端地址，以 http:// 或 https:// 开头，如 http://127.0.0.1:8080
     */
    public static synchronized void setApiHostUri(String apiHostUri) throws ConfigFormatException, ConfigResetException {
        // The format is checked before the reset check, so after init a malformed URI raises
        // ConfigFormatException rather than ConfigResetException; a null argument throws
        // NullPointerException here.
        if (!apiHostUri.startsWith("http://") && !apiHostUri.startsWith("https://")) {
            throw new ConfigFormatException("apiHostUri 须以 http:// 或 https:// 开头：" + apiHostUri);
        }
        checkReset();
        EngineApiConfig.apiHostUri = apiHostUri;
    }

    public static synchronized void setNamespace(String namespace) throws ConfigResetException {
        checkReset();
        EngineApiConfig.namespace = namespace;
    }

    public static synchronized void setDeviceSn(String deviceSn) throws ConfigResetException {
        checkReset();
        EngineApiConfig.deviceSn = deviceSn;
    }

    public static synchronized void setDeviceName(String deviceName) throws ConfigResetException {
        checkReset();
        EngineApiConfig.deviceName = deviceName;
    }

    public static synchronized void setDeviceType(String deviceType) throws ConfigResetException {
        checkReset();
        EngineApiConfig.deviceType = deviceType;
    }

    /**
     * @param mqttUrl 指令通道的 MQTT 地址，如 tcp://127.0.0.1:1883
     */
    public static synchronized void setMqttUrl(String mqttUrl) throws ConfigResetException {
        checkReset();
        EngineApiConfig.mqttUrl = mqttUrl;
    }

    public static synchronized void setMqttReceiver(IMqttReceiver mqttReceiver) throws ConfigResetException {
        checkReset();
        EngineApiConfig.mqttReceiver = mqttReceiver;
    }

    public static String getUrl_Insert() {
        return apiHostUri + "/data/insert";
    }

    public static String getUrl_Delete() {
        return apiHostUri + "/data/delete";
    }

    public static String getUrl_Update() {
        return apiHostUri + "/data/update";
    }

    public static String getUrl_Select() {
        return apiHostUri + "/data/select";
    }

    public static String getUrl_Upload() {
        return apiHostUri + "/file/upload";
    }

    public static String getUrl_GetFile() {
        return apiHostUri + "/file/get";
    }

    public static String getUrl_DeviceInit() {
        return apiHostUri + "/device/init";
    }

    public static String getUrl_CmdFinish() {
        return apiHostUri + "/cmd/finish";
    }

    public static String getNamespace() {
        return namespace;
    }

    public static String getDeviceSn() {
        return deviceSn;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    public static String getApiVersion() {
        return API_VERSION;
    }
}
