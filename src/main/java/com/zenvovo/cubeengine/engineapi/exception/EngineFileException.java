/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.zenvovo.cubeengine.engineapi.exception;

public class EngineFileException extends Exception {

    public EngineFileException() {
    }

    public EngineFileException(String exceptionStr) {
        super(exceptionStr);
    }
}
