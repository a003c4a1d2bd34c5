package com.zenvovo.cubeengine.engineapi;

import com.zenvovo.cubeengine.engineapi.exception.ConfigFormatException;
import com.zenvovo.cubeengine.engineapi.exception.ConfigResetException;

/**
 * 引擎配置：先用静态 setter 设置，再调用 init()；初始化之后不能再修改。
 */
public class EngineApiConfig {

    /** 本库版本 */
    private static final String API_VERSION = "1.0.0";

    private static volatile boolean inited = false;
    private static String apiHostUri;
    private static String namespace;
    private static String deviceSn;
    private static String deviceName;
    private static String deviceType;

    /**
     * 初始化引擎，只能调用一次
     */
    public static synchronized void init() throws ConfigResetException {
        checkReset();
        inited = true;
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
