/*
 * Fixes how a response is typed and parsed. A constructor sets the Gson Type of the whole
 * ResEntity, either from a BodyMode or from a caller-supplied Type, and getResEntity uses that
 * Type to turn response JSON into a ResEntity. Subclasses override callback to receive the parsed
 * entity along with the raw JSON.
 */
package com.zenvovo.cubeengine.engineapi.asset;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovo.cubeengine.engineapi.entity.ResEntity;
import com.zenvovo.cubeengine.engineapi.utils.GsonSkip;
import com.zenvovo.cubeengine.engineapi.utils.MyGsonUtil;

import java.lang.reflect.Type;

public abstract class EngineCallback<Body>
{
	@GsonSkip
	private Gson gson = MyGsonUtil.getGson();

	public enum BodyMode
	{
		String, Void, Object, Integer
	}

	@GsonSkip
	private Type type;

	protected EngineCallback(BodyMode bodyMode)
	{
		// Maps each BodyMode to the matching ResEntity parameterization; a null mode throws
		// NullPointerException at the switch.
		switch(bodyMode)
		{
			case String:
				type = new TypeToken<ResEntity<String>>() {}.getType();
				break;
			case Void:
				type = new TypeToken<ResEntity<Void>>() {}.getType();
				break;
			case Object:
				type = new TypeToken<ResEntity<Object>>() {}.getType();
				break;
			case Integer:
				type = new TypeToken<ResEntity<Integer>>() {}.getType();
				break;
			default:
				type = new TypeToken<ResEntity<Void>>() {}.getType();
		}
	}

	protected EngineCallback(Type typeOfResEntity)
	{
		type = typeOfResEntity;
	}

	public void callback(ResEntity<Body> resEntity, String resJson)
	{

	}

	/**
	 * Parse errors are printed and turned into a null return, so null means the JSON could not be
	 * read into the stored Type.
	 */
	public ResEntity<Body> getResEntity(String resJson)
	{
		try
		{
			return gson.fromJson(resJson, type);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public ResEntity<Body> getResEntity(String resJson, Type type)
	{
		try
		{
			return gson.fromJson(resJson, type);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
