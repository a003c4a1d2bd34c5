/*
 * Clears msg between serialize and deserialize, so the value can only come back through the bean's
 * JSON form.
 */
package com.zenvovo.cubeengine.engineapi.asset;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CommandMsgBeanTest {

    @Test
    public void msgTravelsThroughTheLinkedJsonField() {
        CommandMsgBean bean = new CommandMsgBean();
        bean.getMsg().put("action", "open");
        bean.serialize();
        bean.getMsg().clear();
        bean.deserialize();
        assertEquals("open", bean.getMsg().get("action"));
    }
}
