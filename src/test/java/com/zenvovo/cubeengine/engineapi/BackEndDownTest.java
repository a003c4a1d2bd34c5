/*
 * Points the engine at a loopback port where nothing listens and checks that each EngineSyncClient
 * operation reports errcode -1 instead of throwing.
 */
package com.zenvovo.cubeengine.engineapi;

import com.zenvovo.cubeengine.engineapi.entity.ConditionItem;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 后端连不上时每个请求都回复 errcode -1；pom 让每个测试类各用一个 JVM，这里的配置不和 TestBackEnd 冲突。
 */
public class BackEndDownTest {

    @BeforeClass
    public static void setUp() throws Exception {
        int port;
        // Binding to port 0 lets the system choose a free port. Closing the socket at once leaves
        // that port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        EngineApiConfig.setApiHostUri("http://127.0.0.1:" + port);
        EngineApiConfig.setNamespace("down");
        EngineApiConfig.setDeviceSn("sn-down");
        // No MQTT URL or receiver is set, so init opens no command channel and needs no broker.
        EngineApiConfig.init();
    }

    @Test
    public void everyRequestReportsTheNetworkError() {
        EngineSyncClient client = EngineSyncClient.getClient();
        List<List<ConditionItem>> all = Collections.emptyList();
        assertEquals(-1, client.insert("t", new HashMap<>()).getErrcode());
        assertEquals(-1, client.delete("t", all).getErrcode());
        assertEquals(-1, client.update("t", new HashMap<>(), all).getErrcode());
        assertEquals(-1, client.select("t", new String[0], all).getErrcode());
        assertEquals(-1, client.upload(new byte[]{1}).getErrcode());
        assertEquals(-1, client.downloadFile("f").getErrcode());
        assertEquals(-1, client.init().getErrcode());
        assertEquals(-1, client.finish(1, "success").getErrcode());
    }
}
