package com.miderex.backend;

/**
 * A refused call of the backend replacement: the HTTP handlers answer it with httpCode (4xx) and a
 * ResponseError body whose status is the same non-zero code; direct callers (tests) get it thrown.
 */
public class BackendException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final int httpCode;

    public BackendException(int httpCode, String message) {
        super(message);
        this.httpCode = httpCode;
    }

    static BackendException badRequest(String message) {
        return new BackendException(400, message);
    }

    static BackendException notFound(String message) {
        return new BackendException(404, message);
    }
}
