/*
 * Describes a select request: the field names to return and the condition groups that filter rows.
 * Both lists start empty and mutable.
 */
package com.zenvovo.cubeengine.engineapi.entity;

import java.util.ArrayList;
import java.util.List;

public class SelectEntity {

    /** 查询字段 */
    private List<String> req = new ArrayList<>();
    /** 查询联集条件 */
    private List<List<ConditionItem>> condition = new ArrayList<>();

    public SelectEntity() {
    }

    /**
     * Both lists are stored by reference without copying, so the caller's later changes show up
     * here, and null arguments replace the empty defaults.
     */
    public SelectEntity(List<String> req, List<List<ConditionItem>> condition) {
        this.req = req;
        this.condition = condition;
    }

    public List<String> getReq() {
        return req;
    }

    public void setReq(List<String> req) {
        this.req = req;
    }

    public List<List<ConditionItem>> getCondition() {
        return condition;
    }

    public void setCondition(List<List<ConditionItem>> condition) {
        this.condition = condition;
    }
}
