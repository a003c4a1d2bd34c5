/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.zenvovo.cubeengine.engineapi.exception;

public class ConfigFormatException extends Exception {

    public ConfigFormatException() {
    }

    public ConfigFormatException(String exceptionStr) {
        super(exceptionStr);
    }
}
