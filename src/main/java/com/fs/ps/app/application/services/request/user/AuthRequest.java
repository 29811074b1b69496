/*
 * Sign-in input; LoginType names the kind of login that a token stands for.
 */
package com.fs.ps.app.application.services.request.user;

public class AuthRequest {

    public enum LoginType {
        FS
    }
}
