/*
 * Offers blocking versions of the engine requests by wrapping EngineAsynClient calls. Each public
 * method creates an empty ResEntity and passes EngineAsynClient an EngineCallback. That callback
 * runs the base handling and then copies the received ResEntity into the holder through
 * patchResEntity, and the method joins the returned task before returning the holder. Every method
 * is synchronized on the one shared instance from getClient, so sync requests made through it run
 * one at a time. getClient only creates that instance once EngineApiConfig reports initialization.
 */
package com.zenvovo.cubeengine.engineapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovo.cubeengine.engineapi.asset.EngineCallback;
import com.zenvovo.cubeengine.engineapi.entity.ConditionItem;
import com.zenvovo.cubeengine.engineapi.entity.ResEntity;
import com.zenvovo.cubeengine.engineapi.exception.EngineNotInitException;
import com.zenvovo.cubeengine.engineapi.utils.MyGsonUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EngineSyncClient
{
	/**
	 * Lazily created shared instance; stays null until getClient is called after engine
	 * initialization.
	 */
	private static EngineSyncClient client = null;

	private Gson gson = MyGsonUtil.getGson();

	private EngineSyncClient()
	{

	}

	/**
	 * Returns the shared instance, creating it on the first call made after
	 * EngineApiConfig.isInited() is true. Before initialization it prints an
	 * EngineNotInitException instead of throwing and returns the current value, which is null if
	 * no earlier call succeeded.
	 */
	public static synchronized EngineSyncClient getClient()
	{
		if(EngineApiConfig.isInited())
		{
			client = client == null ? new EngineSyncClient() : client;
		}
		else
		{
			new EngineNotInitException("请先初始化引擎！").printStackTrace();
		}

		return client;
	}

	/**
	 * Copies errcode, errmsg, body, info and call one by one because the anonymous callback can
	 * only reach the holder through a captured local that cannot be reassigned; the holder object
	 * stays the one handed back to the caller.
	 */
	private <T> void patchResEntity(ResEntity<T> in, ResEntity<T> out)
	{
		out.setErrcode(in.getErrcode());
		out.setErrmsg(in.getErrmsg());
		out.setBody(in.getBody());
		out.setInfo(in.getInfo());
		out.setCall(in.getCall());
	}

	public synchronized ResEntity<Integer> insert(String tableName, Object obj)
	{
		// Wraps the single object in a one-element immutable list and delegates to the list
		// overload.
		return insert(tableName, Collections.singletonList(obj));
	}

	public synchronized ResEntity<Integer> insert(String tableName, List<Object> objs)
	{
		ResEntity<Integer> rsl = new ResEntity<>();
		try
		{
			// join() holds this thread until the asynchronous request's task ends; if no callback
			// ran by then, rsl is returned with its default empty fields.
			EngineAsynClient.getClient().insert(tableName, objs, new EngineCallback<Integer>(EngineCallback.BodyMode.Integer)
			{
				@Override
				public void callback(ResEntity<Integer> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(InterruptedException e)
		{
			// Restores the interrupt flag after logging so callers can still see the interruption;
			// rsl is returned as it stands.
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return rsl;
	}

	public synchronized ResEntity<Integer> delete(String tableName, List<List<ConditionItem>> conditions)
	{
		ResEntity<Integer> rsl = new ResEntity<>();
		try
		{
			EngineAsynClient.getClient().delete(tableName, conditions, new EngineCallback<Integer>(EngineCallback.BodyMode.Integer)
			{
				@Override
				public void callback(ResEntity<Integer> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return rsl;
	}

	public synchronized ResEntity<Integer> update(String tableName, Object setObj, List<List<ConditionItem>> conditions)
	{
		ResEntity<Integer> rsl = new ResEntity<>();
		try
		{
			EngineAsynClient.getClient().update(tableName, setObj, conditions, new EngineCallback<Integer>(EngineCallback.BodyMode.Integer)
			{
				@Override
				public void callback(ResEntity<Integer> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return rsl;
	}

	public synchronized <Body> ResEntity<Body> select(String tableName, String[] req, List<List<ConditionItem>> conditions)
	{
		// Turns the column array into a fixed-size list view and delegates to the list overload.
		return select(tableName, Arrays.asList(req), conditions);
	}

	public synchronized <Body> ResEntity<Body> select(String tableName, List<String> req, List<List<ConditionItem>> conditions)
	{
		ResEntity<Body> rsl = new ResEntity<>();
		try
		{
			// Builds the response Type from a TypeToken instead of a BodyMode, since the body type
			// is the caller's type parameter rather than one of the four fixed modes.
			EngineAsynClient.getClient().select(tableName, req, conditions, new EngineCallback<Body>(new TypeToken<ResEntity<Body>>() {}.getType())
			{
				@Override
				public void callback(ResEntity<Body> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return rsl;
	}

	public synchronized ResEntity<String> upload(File file)
	{
		ResEntity<String> rsl = new ResEntity<>();
		try
		{
			EngineAsynClient.getClient().upload(file, new EngineCallback<String>(EngineCallback.BodyMode.String)
			{
				@Override
				public void callback(ResEntity<String> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(Exception e)
		{
			// Unlike the other requests, any exception here becomes an error result: errcode -1
			// and the exception text in info.
			e.printStackTrace();
			rsl.setErrcode(-1);
			rsl.setInfo(e.toString());
		}

		return rsl;
	}

	public synchronized ResEntity<String> upload(byte[] fileBytes)
	{
		ResEntity<String> rsl = new ResEntity<>();
		try
		{
			EngineAsynClient.getClient().upload(fileBytes, new EngineCallback<String>(EngineCallback.BodyMode.String)
			{
				@Override
				public void callback(ResEntity<String> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(Exception e)
		{
			// Same conversion as the File overload: a failure yields errcode -1 with the exception
			// text in info.
			e.printStackTrace();
			rsl.setErrcode(-1);
			rsl.setInfo(e.toString());
		}

		return rsl;
	}

	public synchronized ResEntity<Void> init()
	{
		ResEntity<Void> rsl = new ResEntity<>();
		try
		{
			EngineAsynClient.getClient().init(new EngineCallback<Void>(EngineCallback.BodyMode.Void)
			{
				@Override
				public void callback(ResEntity<Void> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return rsl;
	}

	public synchronized ResEntity<Void> finish(int cmid, String result)
	{
		ResEntity<Void> rsl = new ResEntity<>();
		try
		{
			EngineAsynClient.getClient().finish(cmid, result, new EngineCallback<Void>(EngineCallback.BodyMode.Void)
			{
				@Override
				public void callback(ResEntity<Void> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return rsl;
	}

	public synchronized ResEntity<byte[]> downloadFile(String fileId)
	{
		ResEntity<byte[]> rsl = new ResEntity<>();
		try
		{
			// byte[] has no BodyMode, so the response Type is built directly with a TypeToken.
			EngineAsynClient.getClient().downloadFile(fileId, new EngineCallback<byte[]>(new TypeToken<ResEntity<byte[]>>() {}.getType())
			{
				@Override
				public void callback(ResEntity<byte[]> resEntity, String resJson)
				{
					super.callback(resEntity, resJson);
					patchResEntity(resEntity, rsl);
				}
			}).join();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		return rsl;
	}
}
