/*
 * Callback contract: an implementation takes a received CommandMsgBean and returns a String
 * result.
 */
package com.zenvovo.cubeengine.engineapi.interfaces;

import com.zenvovo.cubeengine.engineapi.asset.CommandMsgBean;

public interface IMqttReceiver {

    public String callback(CommandMsgBean message);
}
