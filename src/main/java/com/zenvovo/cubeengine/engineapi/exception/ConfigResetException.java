/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.zenvovo.cubeengine.engineapi.exception;

public class ConfigResetException extends Exception {

    public ConfigResetException() {
    }

    public ConfigResetException(String exceptionStr) {
        super(exceptionStr);
    }
}
