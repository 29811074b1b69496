/*
 * An application error reported to the caller as HTTP 400 Bad Request with its ErrorCode.
 */
package com.fs.ps.app.common.exception;

import org.springframework.http.HttpStatus;

public class ApplicationException extends BaseException {

    public ApplicationException(ErrorCode errorCode) {
        super(HttpStatus.BAD_REQUEST, errorCode);
    }
}
