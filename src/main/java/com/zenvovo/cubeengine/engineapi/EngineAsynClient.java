package com.zenvovo.cubeengine.engineapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovo.cubeengine.engineapi.asset.EngineCallback;
import com.zenvovo.cubeengine.engineapi.entity.ConditionItem;
import com.zenvovo.cubeengine.engineapi.entity.DeleteEntity;
import com.zenvovo.cubeengine.engineapi.entity.ErrorCode;
import com.zenvovo.cubeengine.engineapi.entity.InsertEntity;
import com.zenvovo.cubeengine.engineapi.entity.ReqEntity;
import com.zenvovo.cubeengine.engineapi.entity.ResEntity;
import com.zenvovo.cubeengine.engineapi.entity.SelectEntity;
import com.zenvovo.cubeengine.engineapi.entity.UpdateEntity;
import com.zenvovo.cubeengine.engineapi.exception.EngineFileException;
import com.zenvovo.cubeengine.engineapi.exception.EngineNotInitException;
import com.zenvovo.cubeengine.engineapi.utils.EngineFile;
import com.zenvovo.cubeengine.engineapi.utils.MyGsonUtil;
import com.zenvovo.cubeengine.engineapi.utils.TokenUtil;
import com.zenvovo.cubeengine.engineapi.utils.UnicodeTranslator;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EngineAsynClient {
    private static EngineAsynClient client = null;

    private Gson gson = MyGsonUtil.getGson();

    private EngineAsynClient() {

    }

    /**
     * 获取一个异步客户端
     */
    public synchronized static EngineAsynClient getClient() {
        // The instance is created lazily, and only after EngineApiConfig is initialized. If it was
        // never created, this returns null after printing the stack trace, so callers must check
        // the result.
        if (EngineApiConfig.isInited()) {
            client = client == null ? new EngineAsynClient() : client;
        } else {
            // The exception is only printed, never thrown.
            new EngineNotInitException("请先初始化引擎！").printStackTrace();
        }
        return client;
    }

    /**
     * Post数据，供内部调用
     *
     * @param url 请求的网址
     * @return 返回网络请求的回复
     */
    private synchronized String postData(String url, Object object) throws IOException {
        URL targetUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream outputStream = connection.getOutputStream();
        // The body is a single form field named json, its JSON text URL-encoded as the form needs.
        outputStream.write(("json=" + URLEncoder.encode(gson.toJson(object), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        outputStream.close();
        // Any status other than 200 produces no exception. The caller gets a synthetic response
        // instead.
        if (connection.getResponseCode() == 200) { //请求成功
            InputStream in = connection.getInputStream();
            // No charset is given, so the reply is decoded with the platform default charset,
            // while the request is sent as UTF-8.
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line reply is joined into one line before
            // translation.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            in.close();
            connection.disconnect();
            return UnicodeTranslator.translate(sb.toString());
        } else { //请求失败
            // The synthetic failure uses the same ResEntity JSON shape as a server reply, with
            // errcode -1 and the HTTP status code in info, so getResEntity can parse it either
            // way. For example, a 404 gives info "404".
            ResEntity<String> resEntity = new ResEntity<>();
            resEntity.setErrcode(-1);
            resEntity.setErrmsg("EngineApi 请求网络异常");
            resEntity.setInfo(connection.getResponseCode() + "");
            connection.disconnect();
            return UnicodeTranslator.translate(gson.toJson(resEntity));
        }
    }

    /**
     * 请求异常时回调失败信息，与请求失败的回复同一形式
     *
     * @param info 异常描述
     */
    private <Body> void callbackFailure(EngineCallback<Body> engineCallback, String info) {
        if (engineCallback != null) {
            ResEntity<Body> resEntity = new ResEntity<>();
            resEntity.setErrcode(-1);
            resEntity.setErrmsg("EngineApi 请求网络异常");
            resEntity.setInfo(info);
            engineCallback.callback(resEntity, UnicodeTranslator.translate(gson.toJson(resEntity)));
        }
    }

    /**
     * 检查是否是需要上传的文件
     *
     * @param field 传递过来的对象的字段
     */
    private synchronized boolean checkEngineFileAnnotation(Field field) {
        Annotation[] annotations = field.getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().equals(EngineFile.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上传Entity对象内的需要上传的文件
     *
     * @param object  需要解析的对象
     * @param writeTo 上传结果写入indexmap
     */
    private synchronized void uploadEngineFile(Object object, HashMap<String, Object> writeTo) {
        // This method is synchronized and joins each upload while holding the client's monitor.
        // Every other public call on the client blocks until all files of this object are
        // uploaded. upload() re-enters the same lock, and Java allows that.
        Class clazz = object.getClass();
        // getDeclaredFields returns only fields declared on the object's own class. File fields
        // inherited from a superclass are not uploaded.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (checkEngineFileAnnotation(field)) { //遍历到需要上传的文件
                field.setAccessible(true);
                Object engineFile = null;
                try {
                    engineFile = field.get(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (engineFile instanceof File || engineFile instanceof byte[]) {
                    if (engineFile instanceof File) { //上传object中的文件
                        Thread upload = upload((File) engineFile, new EngineCallback<String>(new TypeToken<ResEntity<String>>() {
                        }.getType()) {
                            @Override
                            public void callback(ResEntity<String> resEntity, String resJson) {
                                super.callback(resEntity, resJson);
                                // This replaces the field's serialized contents under the same
                                // JSON key with the body returned by the upload. The server then
                                // receives the stored file name instead of the raw data. The
                                // callback runs on the upload thread, not on this worker.
                                writeTo.put(field.getName(), resEntity.getBody()); //将返回的文件名存入indexmap
                            }
                        });
                        try {
                            if (upload != null) {
                                // join() holds this worker until the upload thread has finished,
                                // including its callback, so the returned file name is in the map
                                // before the request is sent. The File overload returns null when
                                // reading fails, so the null check skips the wait and leaves the
                                // field as Gson serialized it.
                                upload.join();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Thread upload = upload((byte[]) engineFile, new EngineCallback<String>(new TypeToken<ResEntity<String>>() {
                        }.getType()) {
                            @Override
                            public void callback(ResEntity<String> resEntity, String resJson) {
                                super.callback(resEntity, resJson);
                                writeTo.put(field.getName(), resEntity.getBody()); //将返回的文件名存入indexmap
                            }
                        });
                        try {
                            // The byte[] overload always returns a started thread, so no null
                            // check is needed here.
                            upload.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A null file field is skipped silently. A field of any other type is only
                    // logged, and its Gson form is sent unchanged.
                    if (engineFile != null) {
                        try {
                            // The exception is thrown and caught at once, so the stack trace is
                            // printed and the loop goes on with the next field.
                            throw new EngineFileException("Field '" + field.getName() + "' of " + object.getClass().getName() + " is not a instance of java.io.File or byte[]");
                        } catch (EngineFileException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * 向表内插入单条数据
     *
     * @param tableName      表名
     * @param obj            插入的对象
     * @param engineCallback 结果回调
     * @return 返回异步线程
     */
    public synchronized Thread insert(String tableName, Object obj, final EngineCallback<Integer> engineCallback) {
        // The single object is wrapped in an immutable one-element list, so both insert paths send
        // the same batch format.
        return insert(tableName, Collections.singletonList(obj), engineCallback);
    }

    /**
     * 批量向表内插入数据
     *
     * @param tableName      表名
     * @param objs           插入的对象的List
     * @param engineCallback 结果回调
     * @return 返回异步线程
     */
    public synchronized Thread insert(String tableName, List<Object> objs, final EngineCallback<Integer> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ReqEntity<InsertEntity<HashMap<String, Object>>> reqEntity = new ReqEntity<>(tableName);
                List<HashMap<String, Object>> reqBodyList = new ArrayList<>();
                // Objects are converted and their files uploaded one after another. An empty list
                // sends an empty batch.
                for (Object object : objs) {
                    // The Gson round trip turns the object into a map keyed exactly as its JSON.
                    // uploadEngineFile can then overwrite file fields by field name. Fields that
                    // Gson renames would not line up with field.getName().
                    HashMap<String, Object> item = gson.fromJson(gson.toJson(object), new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    uploadEngineFile(object, item);
                    reqBodyList.add(item);
                }
                reqEntity.setBody(new InsertEntity<>(reqBodyList));
                try {
                    // The insert request is posted only after every file upload for every object
                    // has finished.
                    String rsl = postData(EngineApiConfig.getUrl_Insert(), reqEntity);
                    if (engineCallback != null) {
                        // The callback runs on the worker thread, not on the caller's thread.
                        engineCallback.callback(engineCallback.getResEntity(rsl), rsl);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 从表内删除数据
     * <p> 条件[Condition]说明：</p>
     * <p> Condition = List[ConditionItem]；多个ConditionItem以OR连接</p>
     * <p> ConditionItem说明：</p>
     * <p> ConditionItem = [String,cond,String]；ConditionItem之间以AND连接；第一个String为属性名</p>
     * <p> 示例：</p>
     * <p> ---------------------- equal : '=' ----------------------</p>
     * <p> (abc is "dsf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , equal, "dsf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- beginWith -> 'like' ----------------------</p>
     * <p> (abc is begin with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , beginWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- endWith -> 'like' ----------------------</p>
     * <p> (abc is end with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , endWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- format like -> 'like' ----------------------</p>
     * <p> (abc is like : "s%f" / "s_f" )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , like, "s%f" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- bigger than : '>' ----------------------</p>
     * <p> (A bigger than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , biggerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- small than : '<' ----------------------</p>
     * <p> (A smaller than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , smallerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- COMBINATION ----------------------</p>
     * <p> ( B=1 and C>0 ) or ( A begin with 3 and D smaller than 20 )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> .. [ "B" , "equal" , "1" ],</p>
     * <p> .. [ "C" , "biggerThan" , "0" ]</p>
     * <p> .],[</p>
     * <p> .. [ "A" , "beginWith" , "3" ],</p>
     * <p> .. [ "D" , "smallerThan" , "20" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p>-----</p>
     *
     * @param tableName      表名
     * @param conditions     条件
     * @param engineCallback 返回结果
     */
    public synchronized Thread delete(String tableName, List<List<ConditionItem>> conditions, final EngineCallback<Integer> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String res = postData(EngineApiConfig.getUrl_Delete(), new ReqEntity<>(tableName, new DeleteEntity(conditions)));
                    if (engineCallback != null) {
                        engineCallback.callback(engineCallback.getResEntity(res), res);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 更新表中的数据
     * <p> 条件[Condition]说明：</p>
     * <p> Condition = List[ConditionItem]；多个ConditionItem以OR连接</p>
     * <p> ConditionItem说明：</p>
     * <p> ConditionItem = [String,cond,String]；ConditionItem之间以AND连接；第一个String为属性名</p>
     * <p> 示例：</p>
     * <p> ---------------------- equal : '=' ----------------------</p>
     * <p> (abc is "dsf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , equal, "dsf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- beginWith -> 'like' ----------------------</p>
     * <p> (abc is begin with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , beginWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- endWith -> 'like' ----------------------</p>
     * <p> (abc is end with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , endWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- format like -> 'like' ----------------------</p>
     * <p> (abc is like : "s%f" / "s_f" )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , like, "s%f" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- bigger than : '>' ----------------------</p>
     * <p> (A bigger than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , biggerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- small than : '<' ----------------------</p>
     * <p> (A smaller than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , smallerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- COMBINATION ----------------------</p>
     * <p> ( B=1 and C>0 ) or ( A begin with 3 and D smaller than 20 )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> .. [ "B" , "equal" , "1" ],</p>
     * <p> .. [ "C" , "biggerThan" , "0" ]</p>
     * <p> .],[</p>
     * <p> .. [ "A" , "beginWith" , "3" ],</p>
     * <p> .. [ "D" , "smallerThan" , "20" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p>-----</p>
     *
     * @param tableName      表名
     * @param setObj         被设置的值(非Null)
     * @param conditions     条件
     * @param engineCallback 返回结果
     */
    public synchronized Thread update(String tableName, Object setObj, List<List<ConditionItem>> conditions, final EngineCallback<Integer> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ReqEntity<UpdateEntity<HashMap<String, Object>>> reqEntity = new ReqEntity<>(tableName);
                /** 解析文件 **/
                HashMap<String, Object> value = gson.fromJson(gson.toJson(setObj), new TypeToken<HashMap<String, Object>>() {
                }.getType());
                // Files are uploaded before the update is built, so the new value carries stored
                // file names.
                uploadEngineFile(setObj, value);
                UpdateEntity<HashMap<String, Object>> updateEntity = new UpdateEntity<>();
                updateEntity.setCondition(conditions);
                updateEntity.setValue(value);
                reqEntity.setBody(updateEntity);
                try {
                    String res = postData(EngineApiConfig.getUrl_Update(), reqEntity);
                    if (engineCallback != null) {
                        engineCallback.callback(engineCallback.getResEntity(res), res);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 查询表内数据
     * <p> 条件[SelectEntity]说明：</p>
     * <p> Condition = List[ConditionItem]；多个ConditionItem以OR连接</p>
     * <p> ConditionItem说明：</p>
     * <p> ConditionItem = [String,cond,String]；ConditionItem之间以AND连接；第一个String为属性名</p>
     * <p> 示例：</p>
     * <p> ---------------------- equal : '=' ----------------------</p>
     * <p> (abc is "dsf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , equal, "dsf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- beginWith -> 'like' ----------------------</p>
     * <p> (abc is begin with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , beginWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- endWith -> 'like' ----------------------</p>
     * <p> (abc is end with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , endWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- format like -> 'like' ----------------------</p>
     * <p> (abc is like : "s%f" / "s_f" )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , like, "s%f" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- bigger than : '>' ----------------------</p>
     * <p> (A bigger than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , biggerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- small than : '<' ----------------------</p>
     * <p> (A smaller than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , smallerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- COMBINATION ----------------------</p>
     * <p> ( B=1 and C>0 ) or ( A begin with 3 and D smaller than 20 )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> .. [ "B" , "equal" , "1" ],</p>
     * <p> .. [ "C" , "biggerThan" , "0" ]</p>
     * <p> .],[</p>
     * <p> .. [ "A" , "beginWith" , "3" ],</p>
     * <p> .. [ "D" , "smallerThan" , "20" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p>-----</p>
     *
     * @param tableName      表名
     * @param req            请求哪些字段的值
     * @param conditions     条件
     * @param engineCallback 返回结果
     * @param <Body>         请求的数据内容
     */
    public synchronized <Body> Thread select(String tableName, String[] req, List<List<ConditionItem>> conditions, final EngineCallback<Body> engineCallback) {
        // Arrays.asList is a fixed-size view backed by req. Changes made to the array before the
        // worker serializes it are still sent.
        return select(tableName, Arrays.asList(req), conditions, engineCallback);
    }


    /**
     * 查询表内数据
     * <p> 条件[SelectEntity]说明：</p>
     * <p> Condition = List[ConditionItem]；多个ConditionItem以OR连接</p>
     * <p> ConditionItem说明：</p>
     * <p> ConditionItem = [String,cond,String]；ConditionItem之间以AND连接；第一个String为属性名</p>
     * <p> 示例：</p>
     * <p> ---------------------- equal : '=' ----------------------</p>
     * <p> (abc is "dsf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , equal, "dsf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- beginWith -> 'like' ----------------------</p>
     * <p> (abc is begin with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , beginWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- endWith -> 'like' ----------------------</p>
     * <p> (abc is end with "sdf")</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , endWith, "sdf" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- format like -> 'like' ----------------------</p>
     * <p> (abc is like : "s%f" / "s_f" )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , like, "s%f" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- bigger than : '>' ----------------------</p>
     * <p> (A bigger than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , biggerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- small than : '<' ----------------------</p>
     * <p> (A smaller than 3 or A = 3)</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> ..[ "abc" , smallerThan, "3" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p> ---------------------- COMBINATION ----------------------</p>
     * <p> ( B=1 and C>0 ) or ( A begin with 3 and D smaller than 20 )</p>
     * <p> Condition = [</p>
     * <p> .[</p>
     * <p> .. [ "B" , "equal" , "1" ],</p>
     * <p> .. [ "C" , "biggerThan" , "0" ]</p>
     * <p> .],[</p>
     * <p> .. [ "A" , "beginWith" , "3" ],</p>
     * <p> .. [ "D" , "smallerThan" , "20" ]</p>
     * <p> .]</p>
     * <p> ]</p>
     * <p>-----</p>
     *
     * @param tableName      表名
     * @param req            请求哪些字段的值
     * @param conditions     条件
     * @param engineCallback 返回结果
     * @param <Body>         请求的数据内容
     */
    public synchronized <Body> Thread select(String tableName, List<String> req, List<List<ConditionItem>> conditions, final EngineCallback<Body> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String res = postData(EngineApiConfig.getUrl_Select(), new ReqEntity<>(tableName, new SelectEntity(req, conditions)));
                    if (engineCallback != null) {
                        engineCallback.callback(engineCallback.getResEntity(res), res);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 上传文件
     *
     * @param file           上传文件的File对象
     * @param engineCallback 成功回调
     * @return 返回异步上传线程，失败时为null
     */
    public synchronized Thread upload(File file, final EngineCallback<String> engineCallback) {
        try {
            if (file == null) {
                throw new NullPointerException("file");
            }
            byte[] fileBytes;
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // The buffer is sized by available() and filled with a single read. A zero-length
                // file is rejected with a NullPointerException, and so is a null file.
                int count = in.available();
                if (count == 0) {
                    throw new NullPointerException("file.avaliable() = 0");
                }
                fileBytes = new byte[count];
                in.read(fileBytes);
            }
            return upload(fileBytes, engineCallback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 提交文档内容数组
     *
     * @param fileBytes      文档内容的byte[]数组
     * @param engineCallback 成功回调
     * @return 返回异步上传线程
     */
    public synchronized Thread upload(byte[] fileBytes, final EngineCallback<String> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh token serves as the multipart boundary for each upload. It must not
                // occur inside fileBytes, or the part would end early.
                String boundary = TokenUtil.getToken();
                String end = "\r\n";
                String twoHyphens = "--";
                StringBuilder sb = new StringBuilder();
                try {
                    URL url = new URL(EngineApiConfig.getUrl_Upload());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    // Chunked streaming in 1 MiB (1048576-byte) chunks lets the body be sent
                    // without buffering it to compute a Content-Length.
                    conn.setChunkedStreamingMode(1048576);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charsert", "UTF-8");
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    conn.connect();
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    // 上传文件
                    out.writeBytes(twoHyphens + boundary + end);
                    // The part has a name but no filename and no Content-Type header. The blank
                    // line that follows ends the part headers.
                    out.writeBytes("Content-Disposition: form-data; name=\"file\"; " + end);
                    out.writeBytes(end);
                    out.write(fileBytes);
                    out.writeBytes(end);
                    // The closing delimiter is the boundary wrapped in "--" on both sides, for
                    // example "--abc--".
                    out.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    out.flush();
                    out.close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // 取得Response内容
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    // 关闭读取流
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                    return;
                }
                if (engineCallback != null) {
                    engineCallback.callback(engineCallback.getResEntity(sb.toString()), sb.toString());
                }
            }
        });
        thread.start();
        return thread;
    }


    /**
     * 设备初始化
     *
     * @param engineCallback 初始化返回信息
     * @return 返回异步线程
     */
    public synchronized Thread init(final EngineCallback<Void> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The device name and type are read when the thread runs, not when init is called.
                HashMap<String, Object> body = new HashMap<>();
                body.put("deviceName", EngineApiConfig.getDeviceName());
                body.put("type", EngineApiConfig.getDeviceType());
                // Device requests are not tied to a table, so the table name is null.
                ReqEntity<HashMap<String, Object>> reqEntity = new ReqEntity<>(null, body);
                try {
                    String rsl = postData(EngineApiConfig.getUrl_DeviceInit(), reqEntity);
                    if (engineCallback != null) {
                        engineCallback.callback(engineCallback.getResEntity(rsl), rsl);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 所完成的指令
     * @param cmid 指令ID
     * @param result 执行结果：正常情况下执行结果：success，异常情况下以json形式传递异常内容，如：{"success":false,"msg":"指令出错！"}
     * @param engineCallback 结果
     */
    public synchronized Thread finish(final int cmid, final String result, final EngineCallback<Void> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> body = new HashMap<>();
                    // cmid is boxed as an Integer and serialized as a JSON number.
                    body.put("cmid",cmid);
                    // result is sent as a plain string. A JSON error description is sent as text,
                    // not as a nested object.
                    body.put("result",result);
                    ReqEntity<Object> reqEntity = new ReqEntity<>(null, body);
                    String rsl = postData(EngineApiConfig.getUrl_CmdFinish(), reqEntity);
                    if (engineCallback != null) {
                        engineCallback.callback(engineCallback.getResEntity(rsl), rsl);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                }
            }
        });
        thread.start();
        return thread;
    }

    /** 设备完成部分结束 **/


    /**
     * 根据文件名下载文件
     *
     * @param fileId         文件名
     * @param engineCallback 返回文件内容
     * @return 异步下载线程
     */
    public synchronized Thread downloadFile(String fileId, final EngineCallback<byte[]> engineCallback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // fileId is appended to the query string as given, without URL encoding.
                    URL targetUrl = new URL(EngineApiConfig.getUrl_GetFile() + "?file=" + fileId);
                    HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setDoInput(true);
                    // Output is enabled on a GET without writing a body. Only getResponseCode
                    // below actually sends the request.
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    if (connection.getResponseCode() == 200) { //请求成功
                        // The content type is matched case-insensitively. A match means a raw
                        // binary body, and anything else is read as a JSON text reply. A missing
                        // Content-Type header makes getContentType return null, and the catch
                        // below only prints that.
                        if (connection.getContentType().toUpperCase().contains("application/file".toUpperCase())) { //二进制文件
                            InputStream in = connection.getInputStream();
                            // The buffer is sized from Content-Length. When the header is absent
                            // the value is -1, array creation throws, and the error is only
                            // printed with no callback.
                            byte[] bytes = new byte[connection.getContentLength()];
                            // 一次read可能读不满，循环读取直到填满或流结束
                            int offset = 0;
                            int read;
                            // If the stream ends before the buffer is full, the remaining bytes
                            // stay zero. For example, a 10-byte length with 6 bytes received
                            // leaves 4 zero bytes at the end.
                            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                                offset += read;
                            }
                            ResEntity<byte[]> resEntity = new ResEntity<>();
                            resEntity.setErrcode(ErrorCode.ER_0.getCode());
                            resEntity.setErrmsg(ErrorCode.ER_0.getMsg());
                            resEntity.setBody(bytes);
                            if (engineCallback != null) {
                                // The JSON passed alongside is the whole ResEntity with the bytes
                                // as a Gson array, built locally rather than received from the
                                // server.
                                engineCallback.callback(resEntity, UnicodeTranslator.translate(gson.toJson(resEntity)));
                            }
                        } else { //回复消息
                            InputStream in = connection.getInputStream();
                            InputStreamReader inputStreamReader = new InputStreamReader(in);
                            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                sb.append(line);
                            }
                            bufferedReader.close();
                            inputStreamReader.close();
                            in.close();
                            if (engineCallback != null) {
                                engineCallback.callback(engineCallback.getResEntity(sb.toString()), sb.toString());
                            }
                        }
                    } else { //请求失败
                        ResEntity<byte[]> resEntity = new ResEntity<>();
                        resEntity.setErrcode(-1);
                        resEntity.setErrmsg("EngineApi 请求网络异常");
                        resEntity.setInfo(connection.getResponseCode() + "");
                        if (engineCallback != null) {
                            engineCallback.callback(resEntity, UnicodeTranslator.translate(gson.toJson(resEntity)));
                        }
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackFailure(engineCallback, e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        return thread;
    }
}
