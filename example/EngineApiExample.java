import backend.StandInBackEnd;
import com.zenvovo.cubeengine.engineapi.EngineApiConfig;
import com.zenvovo.cubeengine.engineapi.EngineSyncClient;
import com.zenvovo.cubeengine.engineapi.entity.ConditionItem;
import com.zenvovo.cubeengine.engineapi.entity.ResEntity;
import com.zenvovo.cubeengine.engineapi.utils.EngineFile;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 示例：在本机启动后端替身，配置引擎，再用 EngineSyncClient 走一遍各项操作。
 */
public class EngineApiExample {

    /** 带文件字段的行：photo 先上传，行里存的是文件 id */
    static class Photo {
        String title = "sunset";
        @EngineFile
        byte[] photo = "sunset pixels".getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        StandInBackEnd backEnd = new StandInBackEnd();
        backEnd.start(18090, 11883);
        EngineApiConfig.setApiHostUri("http://127.0.0.1:18090");
        EngineApiConfig.setNamespace("demo");
        EngineApiConfig.setDeviceSn("sn-001");
        EngineApiConfig.setDeviceName("示例设备");
        EngineApiConfig.setDeviceType("sensor");
        EngineApiConfig.setMqttUrl("tcp://127.0.0.1:11883");
        EngineApiConfig.setMqttReceiver(command -> {
            System.out.println("received command " + command.getCmid() + ": " + command.getMsg());
            return "success";
        });
        // This call must come after every setter; once it has run, the setters throw
        // ConfigResetException.
        EngineApiConfig.init();
        EngineSyncClient client = EngineSyncClient.getClient();

        print("init", client.init());
        print("insert", client.insert("person", Arrays.<Object>asList(person("Ann", 30), person("Bob", 17), person("Cid", 45))));
        print("insert photo", client.insert("photo", new Photo()));
        // Of Ann 30, Bob 17 and Cid 45, only Ann and Cid pass age biggerThan 18, and the field
        // list cuts their rows down to the name column.
        print("select age >= 18", client.select("person", new String[]{"name"}, where("age", "biggerThan", "18")));
        print("update Bob", client.update("person", Collections.singletonMap("age", 18), where("name", "equal", "Bob")));
        // Bob now has age 18, and the pattern C% removes Cid, so the select-all that follows shows
        // Ann and Bob.
        print("delete names like C%", client.delete("person", where("name", "like", "C%")));
        // An empty field array keeps every column, and an empty condition list matches every row.
        print("select all", client.select("person", new String[0], Collections.emptyList()));

        ResEntity<List<Map<String, Object>>> photos = client.select("photo", new String[0], where("title", "equal", "sunset"));
        print("select photo", photos);
        // get(0) expects the select to have found the photo row; its photo column holds the file
        // id that the insert stored.
        print("download photo", client.downloadFile((String) photos.getBody().get(0).get("photo")));

        File file = File.createTempFile("engineapi", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "你好, back end".getBytes(StandardCharsets.UTF_8));
        ResEntity<String> uploaded = client.upload(file);
        print("upload", uploaded);
        print("download", client.downloadFile(uploaded.getBody()));

        print("finish", client.finish(7, "success"));
        System.out.println("stand-in holds for cmid 7: " + backEnd.finishedResult("demo", 7));

        // 像后端那样向设备的主题发一条指令
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:11883", "example-back-end", new MemoryPersistence());
        publisher.connect();
        // The topic is namespace/deviceSn, the one init subscribed to, and the payload is a
        // command's JSON with cmid and msg.
        publisher.publish("demo/sn-001", new MqttMessage("{\"cmid\":8,\"msg\":{\"action\":\"reboot\"}}".getBytes(StandardCharsets.UTF_8)));
        publisher.disconnect();
        publisher.close();
        // The command is handled on the MQTT client's thread, so its finish arrives
        // asynchronously; this waits for at most 100 polls of 50 ms.
        for (int i = 0; i < 100 && backEnd.finishedResult("demo", 8) == null; i++) {
            Thread.sleep(50);
        }
        System.out.println("stand-in holds for cmid 8: " + backEnd.finishedResult("demo", 8));
        backEnd.stop();
    }

    private static Map<String, Object> person(String name, int age) {
        Map<String, Object> row = new HashMap<>();
        row.put("name", name);
        row.put("age", age);
        return row;
    }

    /**
     * Wraps one item as a single OR group that holds a single AND term, which is the nested shape
     * the client's condition argument takes.
     */
    private static List<List<ConditionItem>> where(String field, String cond, String value) {
        return Collections.singletonList(Collections.singletonList(new ConditionItem(field, cond, value)));
    }

    private static void print(String what, ResEntity<?> res) {
        // Download bodies are byte arrays, so they are decoded as UTF-8 for printing; other bodies
        // print through string concatenation.
        Object body = res.getBody() instanceof byte[] ? new String((byte[]) res.getBody(), StandardCharsets.UTF_8) : res.getBody();
        System.out.println(what + " -> errcode " + res.getErrcode() + " (" + res.getErrmsg() + "), body " + body);
    }
}
