/*
 * Holds a decoded response: an error code and message, free-form info, a typed body and the
 * CommandMsgBean it belongs to. Every field stays 0 or null until a setter runs.
 */
package com.zenvovo.cubeengine.engineapi.entity;

import com.zenvovo.cubeengine.engineapi.asset.CommandMsgBean;

public class ResEntity<Body> {

    /** 错误标识 */
    private int errcode;
    /** 标识详情 */
    private String errmsg;
    /** 信息描述 */
    private Object info;
    /** 响应数据 */
    private Body body;
    /** 对应的指令消息 */
    private CommandMsgBean call;

    public void setCall(CommandMsgBean call) {
        this.call = call;
    }

    /**
     * errcode defaults to 0, the same value ErrorCode.ER_0.getCode() returns, so an unset response
     * reads as the success code.
     */
    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public Body getBody() {
        return body;
    }

    public CommandMsgBean getCall() {
        return call;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
