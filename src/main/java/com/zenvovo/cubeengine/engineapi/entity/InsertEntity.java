package com.zenvovo.cubeengine.engineapi.entity;

import java.util.List;

/**
 * Body of an insert request: the rows to add to the table.
 */
public class InsertEntity<T> {

    /** 插入的数据 */
    private List<T> values;

    /**
     * This keeps the given list itself, so later changes to it show up here.
     */
    public InsertEntity(List<T> values) {
        this.values = values;
    }
}
