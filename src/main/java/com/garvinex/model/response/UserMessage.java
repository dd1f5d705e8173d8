/*
 * Holds a successful login reply: data carries the user's guid, name and school name.
 */
package com.garvinex.model.response;

/**
 * 登录成功返回的用户信息
 */
public class UserMessage {
    private int statusCode;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String guid;
        private String name;
        private String schoolName;

        public String getGuid() {
            return guid;
        }

        public String getName() {
            return name;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
