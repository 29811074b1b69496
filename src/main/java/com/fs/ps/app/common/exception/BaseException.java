/*
 * Base of the application's errors: each carries an ErrorCode as its reason and reaches the
 * caller with the HTTP status that its subclass gives.
 */
package com.fs.ps.app.common.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

public abstract class BaseException extends ResponseStatusException {

    private final ErrorCode errorCode;

    protected BaseException(HttpStatus status, ErrorCode errorCode) {
        super(status, errorCode.name());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public enum ErrorCode {
        NOT_FOUND, ACTIVATE_FAILED, TOKEN_EXPIRED
    }
}
