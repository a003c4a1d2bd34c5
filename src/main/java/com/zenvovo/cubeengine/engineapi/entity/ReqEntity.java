/*
 * Wraps an outgoing request made of a name and a typed body. Namespace, device serial number and
 * API version are filled from EngineApiConfig when the object is built, and no setters change
 * them.
 */
package com.zenvovo.cubeengine.engineapi.entity;

import com.zenvovo.cubeengine.engineapi.EngineApiConfig;

/**
 * The config values are read once per instance by the field initialisers, so later changes to
 * EngineApiConfig do not reach requests that already exist.
 */
public class ReqEntity<Body> {

    /** 空间 */
    private String namespace = EngineApiConfig.getNamespace();
    /** 请求名 */
    private String name;
    /** 设备序列号 */
    private String sn = EngineApiConfig.getDeviceSn();
    /** API版本 */
    private String apiVersion = EngineApiConfig.getApiVersion();
    /** 请求数据 */
    private Body body;

    /**
     * Leaves name and body null, while namespace, sn and apiVersion are still filled from the
     * config.
     */
    public ReqEntity() {
    }

    public ReqEntity(String name, Body body) {
        this.name = name;
        this.body = body;
    }

    public ReqEntity(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
