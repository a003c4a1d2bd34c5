/*
 * Checks that ER_314 carries the code 314, matching the digits in its name.
 */
package com.zenvovo.cubeengine.engineapi.entity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ErrorCodeTest {

    @Test
    public void codeIsReadFromTheName() {
        assertEquals(314, ErrorCode.ER_314.getCode());
    }
}
