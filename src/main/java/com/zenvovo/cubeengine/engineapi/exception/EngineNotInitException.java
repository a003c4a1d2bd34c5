/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.zenvovo.cubeengine.engineapi.exception;

public class EngineNotInitException extends Exception {

    public EngineNotInitException() {
    }

    public EngineNotInitException(String exceptionStr) {
        super(exceptionStr);
    }
}
