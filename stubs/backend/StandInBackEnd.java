package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvovo.cubeengine.engineapi.entity.ErrorCode;
import com.zenvovo.cubeengine.engineapi.entity.ResEntity;
import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/*
 * 后端替身（stand-in）：真正的后端在这里拿不到，这个类在本机回环端口上代替它，只供测试和示例使用，不随库发布。
 * It serves the eight URLs of EngineApiConfig and keeps everything in memory, per namespace.
 * 指令通道的 MQTT broker 是 Moquette，和 HTTP 一起启动。
 */
public class StandInBackEnd {

    private final Gson gson = new Gson();
    private final Map<String, Space> spaces = new HashMap<>();
    /** 上传的文件：上传和下载请求里都没有命名空间，所以文件不分命名空间 */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    private final Server broker = new Server();

    /** 一个命名空间的数据 */
    private static class Space {
        final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
        final Map<String, Map<String, Object>> devices = new HashMap<>();
        final Map<Integer, String> finished = new HashMap<>();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int mqttPort = args.length > 1 ? Integer.parseInt(args[1]) : 1883;
        new StandInBackEnd().start(port, mqttPort);
        System.out.println("stand-in back end on http://127.0.0.1:" + port + " and tcp://127.0.0.1:" + mqttPort);
    }

    public void start(int port, int mqttPort) throws IOException {
        Properties mqtt = new Properties();
        mqtt.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        mqtt.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(mqttPort));
        mqtt.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        mqtt.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        broker.startServer(new MemoryConfig(mqtt));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/data/insert", ex -> serve(ex, ErrorCode.ER_101, () -> insert(envelope(ex))));
        http.createContext("/data/select", ex -> serve(ex, ErrorCode.ER_104, () -> select(envelope(ex))));
        http.createContext("/data/update", ex -> serve(ex, ErrorCode.ER_103, () -> update(envelope(ex))));
        http.createContext("/data/delete", ex -> serve(ex, ErrorCode.ER_102, () -> delete(envelope(ex))));
        http.createContext("/device/init", ex -> serve(ex, ErrorCode.ER_321, () -> initDevice(envelope(ex))));
        http.createContext("/cmd/finish", ex -> serve(ex, ErrorCode.ER_321, () -> finish(envelope(ex))));
        http.createContext("/file/upload", ex -> serve(ex, ErrorCode.ER_105, () -> upload(ex)));
        http.createContext("/file/get", this::getFile);
        http.start();
    }

    public void stop() {
        http.stop(0);
        broker.stopServer();
    }

    /** 设备注册的信息（deviceName、type） */
    public synchronized Map<String, Object> device(String namespace, String sn) {
        return space(namespace).devices.get(sn);
    }

    /** 已完成指令的结果 */
    public synchronized String finishedResult(String namespace, int cmid) {
        return space(namespace).finished.get(cmid);
    }

    private Space space(Object namespace) {
        return spaces.computeIfAbsent(String.valueOf(namespace), k -> new Space());
    }

    /** postData 的请求体是表单，JSON 在 json 字段里，和表单的其他字段一样做了 URL 编码 */
    private Map<String, Object> envelope(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : text.split("&")) {
            if (field.startsWith("json=")) {
                return gson.fromJson(URLDecoder.decode(field.substring("json=".length()), StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
            }
        }
        throw new IOException("no form field named json");
    }

    @SuppressWarnings("unchecked")
    private static <T> T body(Map<String, Object> req, String key) {
        return (T) ((Map<String, Object>) req.get("body")).get(key);
    }

    private List<Map<String, Object>> table(Map<String, Object> req) {
        return space(req.get("namespace")).tables.computeIfAbsent(String.valueOf(req.get("name")), k -> new ArrayList<>());
    }

    private Object insert(Map<String, Object> req) {
        List<Map<String, Object>> rows = body(req, "values");
        table(req).addAll(rows);
        return rows.size();
    }

    private Object select(Map<String, Object> req) {
        List<String> fields = body(req, "req");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(req)) {
            if (matches(row, body(req, "condition"))) {
                Map<String, Object> cut = new LinkedHashMap<>(row);
                if (!fields.isEmpty()) {
                    cut.keySet().retainAll(fields);
                }
                found.add(cut);
            }
        }
        return found;
    }

    private Object update(Map<String, Object> req) {
        Map<String, Object> value = body(req, "value");
        int count = 0;
        for (Map<String, Object> row : table(req)) {
            if (matches(row, body(req, "condition"))) {
                row.putAll(value);
                count++;
            }
        }
        return count;
    }

    private Object delete(Map<String, Object> req) {
        List<Map<String, Object>> table = table(req);
        int before = table.size();
        table.removeIf(row -> matches(row, body(req, "condition")));
        return before - table.size();
    }

    private Object initDevice(Map<String, Object> req) {
        space(req.get("namespace")).devices.put(String.valueOf(req.get("sn")), (Map<String, Object>) req.get("body"));
        return null;
    }

    private Object finish(Map<String, Object> req) {
        space(req.get("namespace")).finished.put(((Number) body(req, "cmid")).intValue(), body(req, "result"));
        return null;
    }

    /** 取出 multipart/form-data 里名为 file 的那一段，存到新 id 下 */
    private Object upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        byte[] data = ex.getRequestBody().readAllBytes();
        // ISO-8859-1 把每个字节对应成一个字符，下标与字节一致
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        if (!text.substring(0, start).contains("name=\"file\"")) {
            throw new IOException("no part named file");
        }
        String id = UUID.randomUUID().toString();
        files.put(id, Arrays.copyOfRange(data, start, text.indexOf(boundary, start)));
        return id;
    }

    private void getFile(HttpExchange ex) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(ex.getRequestURI().getQuery().substring("file=".length()));
        }
        if (bytes == null) {
            reply(ex, ErrorCode.ER_106, null, null);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/file");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serve(HttpExchange ex, ErrorCode failure, Callable<Object> job) throws IOException {
        Object body;
        try {
            synchronized (this) {
                body = job.call();
            }
        } catch (Exception e) {
            reply(ex, failure, null, e.toString());
            return;
        }
        reply(ex, ErrorCode.ER_0, body, null);
    }

    private void reply(HttpExchange ex, ErrorCode code, Object body, Object info) throws IOException {
        ResEntity<Object> res = new ResEntity<>();
        res.setErrcode(code.getCode());
        res.setErrmsg(code.getMsg());
        res.setBody(body);
        res.setInfo(info);
        // 非 ASCII 字符写成 \\uXXXX，客户端用 UnicodeTranslator 还原
        StringBuilder json = new StringBuilder();
        for (char c : gson.toJson(res).toCharArray()) {
            json.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 内层条件以 AND 连接，外层以 OR 连接；外层为空时匹配所有行 */
    private static boolean matches(Map<String, Object> row, List<List<List<String>>> condition) {
        if (condition == null || condition.isEmpty()) {
            return true;
        }
        for (List<List<String>> group : condition) {
            boolean all = true;
            for (List<String> item : group) {
                all = all && test(row.get(item.get(0)), item.get(1), item.get(2));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static boolean test(Object field, String cond, String value) {
        if (field == null) {
            return false;
        }
        // Gson 把 3 读成 3.0，整数按 3 比较文本
        String text = field instanceof Double && (Double) field % 1 == 0 ? String.valueOf(((Double) field).longValue()) : String.valueOf(field);
        Double number = number(text);
        Double other = number(value);
        boolean numeric = number != null && other != null;
        switch (cond) {
            case "equal":
                return numeric ? Double.compare(number, other) == 0 : text.equals(value);
            case "beginWith":
                return text.startsWith(value);
            case "endWith":
                return text.endsWith(value);
            case "like":
                return Pattern.compile(likeToRegex(value), Pattern.DOTALL).matcher(text).matches();
            case "biggerThan":
                return numeric && number >= other;
            case "smallerThan":
                return numeric && number <= other;
            default:
                throw new IllegalArgumentException("unknown condition: " + cond);
        }
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** SQL LIKE：% 任意串，_ 任意一个字符 */
    private static String likeToRegex(String like) {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return regex.toString();
    }
}
