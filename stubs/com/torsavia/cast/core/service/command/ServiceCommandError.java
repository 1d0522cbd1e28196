// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): a failed TV command (code = HTTP status or 0).
package com.torsavia.cast.core.service.command;

public class ServiceCommandError extends Exception {
    private final int code;

    public ServiceCommandError(String message) {
        this(0, message);
    }

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
