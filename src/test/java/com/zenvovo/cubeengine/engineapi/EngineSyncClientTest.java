package com.zenvovo.cubeengine.engineapi;

import com.zenvovo.cubeengine.engineapi.entity.ConditionItem;
import com.zenvovo.cubeengine.engineapi.entity.ResEntity;
import com.zenvovo.cubeengine.engineapi.utils.EngineFile;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The data jobs through EngineSyncClient against the stand-in back end.
 */
public class EngineSyncClientTest {

    private static EngineSyncClient client;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void setUp() throws Exception {
        TestBackEnd.start();
        client = EngineSyncClient.getClient();
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        // The pairs must alternate a String key and a value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static List<List<ConditionItem>> where(String field, String cond, String value) {
        return Collections.singletonList(Collections.singletonList(new ConditionItem(field, cond, value)));
    }

    private static List<Object> names(ResEntity<List<Map<String, Object>>> res) {
        List<Object> names = new ArrayList<>();
        res.getBody().forEach(row -> names.add(row.get("name")));
        return names;
    }

    @Test
    public void insertThenSelect() {
        ResEntity<Integer> inserted = client.insert("person", Arrays.<Object>asList(row("name", "Ann", "age", 30), row("name", "Bob", "age", 17)));
        assertEquals(0, inserted.getErrcode());
        assertEquals(Integer.valueOf(2), inserted.getBody());

        ResEntity<List<Map<String, Object>>> res = client.select("person", new String[]{"name"}, where("age", "biggerThan", "18"));
        assertEquals(0, res.getErrcode());
        // Only Ann, at age 30, passes biggerThan 18, and the field list cuts her row down to the
        // name column.
        assertEquals(Collections.singletonList(Collections.singletonMap("name", "Ann")), res.getBody());
    }

    @Test
    public void formCharactersInValuesAreKept() {
        // The characters +, & and % have special meaning in a URL-encoded form, so this text shows
        // that values and conditions arrive unchanged.
        String text = "1+1=2 & 100%";
        assertEquals(0, client.insert("formula", row("text", text)).getErrcode());
        ResEntity<List<Map<String, Object>>> res = client.select("formula", new String[]{"text"}, where("text", "equal", text));
        assertEquals(Collections.singletonList(Collections.singletonMap("text", text)), res.getBody());
    }

    @Test
    public void combinationIsOrOfAnds() {
        client.insert("combo", Arrays.<Object>asList(
                row("name", "first", "B", 1, "C", 5, "A", "x", "D", 50),
                row("name", "second", "B", 2, "C", 5, "A", "31", "D", 10),
                row("name", "neither", "B", 1, "C", -1, "A", "31", "D", 30)));
        // ( B=1 and C>0 ) or ( A begin with 3 and D smaller than 20 )
        List<List<ConditionItem>> condition = Arrays.asList(
                Arrays.asList(new ConditionItem("B", "equal", "1"), new ConditionItem("C", "biggerThan", "0")),
                Arrays.asList(new ConditionItem("A", "beginWith", "3"), new ConditionItem("D", "smallerThan", "20")));
        // "first" passes the first group, with B=1 and C=5 above 0. "second" fails B=1, but its A
        // "31" begins with 3 and D=10 is at most 20. "neither" has C=-1 and D=30, so it fails both
        // groups.
        assertEquals(Arrays.asList("first", "second"), names(client.select("combo", new String[0], condition)));
    }

    @Test
    public void updateSetsFieldsOfMatchingRows() {
        client.insert("task", Arrays.<Object>asList(row("name", "a", "state", "new"), row("name", "b", "state", "new")));
        ResEntity<Integer> updated = client.update("task", row("state", "done"), where("name", "equal", "b"));
        // Only row b matches, so the count is 1 and row a keeps the state "new".
        assertEquals(Integer.valueOf(1), updated.getBody());
        ResEntity<List<Map<String, Object>>> done = client.select("task", new String[0], where("state", "equal", "done"));
        assertEquals(Collections.singletonList("b"), names(done));
    }

    @Test
    public void deleteRemovesMatchingRows() {
        client.insert("note", Arrays.<Object>asList(row("name", "keep"), row("name", "drop")));
        assertEquals(Integer.valueOf(1), client.delete("note", where("name", "equal", "drop")).getBody());
        // An empty condition list selects every row, so only "keep" remains.
        assertEquals(Collections.singletonList("keep"), names(client.select("note", new String[0], Collections.emptyList())));
    }

    @Test
    public void uploadThenDownloadTheSameBytes() throws Exception {
        // The CRLF followed by dashes imitates a multipart boundary line inside the content, and
        // the Chinese text checks that non-ASCII bytes come back intact.
        byte[] bytes = "文件内容\r\n--not a boundary".getBytes(StandardCharsets.UTF_8);
        File file = folder.newFile();
        Files.write(file.toPath(), bytes);
        ResEntity<String> uploaded = client.upload(file);
        assertEquals(0, uploaded.getErrcode());
        assertArrayEquals(bytes, client.downloadFile(uploaded.getBody()).getBody());

        assertEquals(106, client.downloadFile("no-such-file").getErrcode());
    }

    @Test
    public void emptyFileUploadReturnsInsteadOfThrowing() throws Exception {
        // A zero-length file must give a null body instead of an exception.
        assertNull(client.upload(folder.newFile()).getBody());
    }

    static class Report {
        String name = "report";
        /**
         * The test expects insert to upload this File first and to store the returned file id in
         * the row's content column.
         */
        @EngineFile
        File content;
    }

    @Test
    public void engineFileFieldIsUploadedBeforeTheInsert() throws Exception {
        // A zero byte and 255 make this a binary round trip, not a text one.
        byte[] bytes = {1, 2, 3, 0, (byte) 255};
        Report report = new Report();
        report.content = folder.newFile();
        Files.write(report.content.toPath(), bytes);
        client.insert("report", report);

        ResEntity<List<Map<String, Object>>> rows = client.select("report", new String[]{"content"}, where("name", "equal", "report"));
        String fileId = (String) rows.getBody().get(0).get("content");
        assertArrayEquals(bytes, client.downloadFile(fileId).getBody());
    }

    @Test
    public void deviceInitAndFinishAreKept() {
        assertEquals(0, client.init().getErrcode());
        assertEquals("测试设备", TestBackEnd.backEnd.device(TestBackEnd.NAMESPACE, TestBackEnd.DEVICE_SN).get("deviceName"));
        assertEquals(0, client.finish(42, "success").getErrcode());
        assertEquals("success", TestBackEnd.backEnd.finishedResult(TestBackEnd.NAMESPACE, 42));
    }
}
