/*
 * Pairs a new value of type T with the condition groups that choose what to update; the value
 * starts null and the conditions start as an empty list.
 */
package com.zenvovo.cubeengine.engineapi.entity;

import java.util.ArrayList;
import java.util.List;

public class UpdateEntity<T> {

    /** 更新的值 */
    private T value;
    /** 更新的联集条件 */
    private List<List<ConditionItem>> condition = new ArrayList<>();

    public UpdateEntity() {
    }

    /**
     * Both arguments are kept by reference, so mutating the caller's list also changes these
     * conditions.
     */
    public UpdateEntity(T value, List<List<ConditionItem>> condition) {
        this.value = value;
        this.condition = condition;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public List<List<ConditionItem>> getCondition() {
        return condition;
    }

    public void setCondition(List<List<ConditionItem>> condition) {
        this.condition = condition;
    }
}
