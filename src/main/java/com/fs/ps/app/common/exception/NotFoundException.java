/*
 * An error reported as HTTP 404 Not Found, carrying its ErrorCode.
 */
package com.fs.ps.app.common.exception;

import org.springframework.http.HttpStatus;

public class NotFoundException extends BaseException {

    public NotFoundException(ErrorCode errorCode) {
        super(HttpStatus.NOT_FOUND, errorCode);
    }
}
