/*
 * Publishes a command to the device topic as the back end would. It then checks that the
 * configured receiver got the command and that the receiver's result was reported back through
 * finish.
 */
package com.zenvovo.cubeengine.engineapi;

import com.zenvovo.cubeengine.engineapi.asset.CommandMsgBean;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class MqttCommandTest {

    @Test
    public void publishedCommandReachesTheReceiverAndItsResultIsFinished() throws Exception {
        TestBackEnd.start();
        MqttClient publisher = new MqttClient(TestBackEnd.MQTT_URL, "test-back-end", new MemoryPersistence());
        publisher.connect();
        String json = "{\"cmid\":5,\"msg\":{\"action\":\"open\"}}";
        publisher.publish(TestBackEnd.NAMESPACE + "/" + TestBackEnd.DEVICE_SN, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
        publisher.disconnect();
        publisher.close();

        CommandMsgBean command = TestBackEnd.commands.poll(5, TimeUnit.SECONDS);
        assertEquals(5, command.getCmid());
        assertEquals("open", command.getMsg().get("action"));
        // The finish report comes from the MQTT listener thread after the receiver returns, so the
        // test polls up to 100 times, 50 ms apart.
        for (int i = 0; i < 100 && TestBackEnd.backEnd.finishedResult(TestBackEnd.NAMESPACE, 5) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("done 5", TestBackEnd.backEnd.finishedResult(TestBackEnd.NAMESPACE, 5));
    }
}
