/*
 * Carries the condition groups for a delete request, each group a list of ConditionItem; the list
 * starts empty and mutable.
 */
package com.zenvovo.cubeengine.engineapi.entity;

import java.util.ArrayList;
import java.util.List;

public class DeleteEntity {

    /** 查询联集条件 */
    private List<List<ConditionItem>> condition = new ArrayList<>();

    public DeleteEntity() {
    }

    public DeleteEntity(List<List<ConditionItem>> condition) {
        // The given list is stored by reference, so passing null replaces the empty default with
        // null.
        this.condition = condition;
    }

    public List<List<ConditionItem>> getCondition() {
        return condition;
    }

    public void setCondition(List<List<ConditionItem>> condition) {
        this.condition = condition;
    }
}
