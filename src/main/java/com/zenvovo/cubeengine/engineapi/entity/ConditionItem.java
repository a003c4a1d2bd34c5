package com.zenvovo.cubeengine.engineapi.entity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 条件项 [ "field", cond, "value" ]，cond 为 equal、beginWith、endWith、like、biggerThan、smallerThan。
 * As a list of three strings, Gson writes it as that JSON array.
 */
public class ConditionItem extends ArrayList<String> {

    /**
     * The order is field, cond, value. The three items are read by position.
     */
    public ConditionItem(String field, String cond, String value) {
        super(Arrays.asList(field, cond, value));
    }
}
