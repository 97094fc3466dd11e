package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult (no Facebook service here). It carries the signed-in
 * account's id, email, name and picture address directly, in place of the access token and the
 * Graph "me" request the SDK would need to fetch them.
 */
public class LoginResult {

    private final String id;
    private final String email;
    private final String name;
    private final String picture;

    LoginResult(String id, String email, String name, String picture) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
