/*
 * An error reported as HTTP 403 Forbidden, carrying its ErrorCode; distinct from
 * java.lang.SecurityException.
 */
package com.fs.ps.app.common.exception;

import org.springframework.http.HttpStatus;

public class SecurityException extends BaseException {

    public SecurityException(ErrorCode errorCode) {
        super(HttpStatus.FORBIDDEN, errorCode);
    }
}
