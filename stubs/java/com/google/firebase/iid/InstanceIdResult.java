package com.google.firebase.iid;

/**
 * STAND-IN for Firebase's InstanceIdResult (see FirebaseInstanceId): holds the instance token.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
