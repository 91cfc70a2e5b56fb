/*
 * Request body for a signup change, carrying an email and a password that are only readable
 * through getters.
 */
package com.miderex.vertojoint.requests.change;

public class ChangeSignupRequest {
    private String email;
    private String password;


    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
