/*
 * Holds one command message record with its ids, timestamps, send and finish flags and result,
 * plus a payload map that JsonAutoConverter keeps in step with a JSON string field.
 */
package com.zenvovo.cubeengine.engineapi.asset;

import com.zenvovo.cubeengine.engineapi.utils.GsonSkip;

import java.sql.Timestamp;
import java.util.HashMap;

public class CommandMsgBean extends JsonAutoConverter
{
	private int cmid;
	private int mid;
	private String sn;
	private String msgUuid;
	private Timestamp createTime;
	private Timestamp sendTime;
	private Timestamp finishTime;
	private boolean isSend;
	private boolean isFinish;
	private String result;

	/**
	 * Carries msg as JSON text: serialize writes Gson's output for msg here, and deserialize
	 * parses this text back into msg.
	 */
	@GsonSkip
	@JsonLinkTo("msg")
	private String msgJson;

	private HashMap<String, Object> msg;

	/**
	 * Starting with an empty map makes serialize produce "{}" rather than "null" for a new bean.
	 */
	public CommandMsgBean()
	{
		msg = new HashMap<>();
	}

	public int getCmid()
	{
		return cmid;
	}

	public int getMid()
	{
		return mid;
	}

	public String getSn()
	{
		return sn;
	}

	public String getMsgUuid()
	{
		return msgUuid;
	}

	public Timestamp getCreateTime()
	{
		return createTime;
	}

	public Timestamp getSendTime()
	{
		return sendTime;
	}

	public Timestamp getFinishTime()
	{
		return finishTime;
	}

	public boolean isSend()
	{
		return isSend;
	}

	public boolean isFinish()
	{
		return isFinish;
	}

	public String getResult()
	{
		return result;
	}

	public HashMap<String, Object> getMsg()
	{
		return msg;
	}
}
