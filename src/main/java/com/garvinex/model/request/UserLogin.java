/*
 * Holds the login name and password, and builds the login request body by hand in toString.
 */
package com.garvinex.model.request;

/**
 * 登录请求的数据
 */
public class UserLogin {
    private String userName;
    private String password;

    public UserLogin(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public String toString() {
        // Values are inserted as they are, e.g. user a and password b give
        // {"userName":"a","password":"b"}.
        return "{" +
                "\"userName\":\"" + userName + '\"' +
                ",\"password\":\"" + password + '\"' +
                '}';
    }
}
