/*
 * Holds a user GUID, task GUID and user name for the student list request and writes them as a
 * JSON object via toString.
 */
package com.garvinex.model.request;

/**
 * 本类用于封装访问学生列表接口的请求数据
 */
public class RequestStudentData_help {
    private String userGuid;
    private String taskGuid;
    private String userName;

    public RequestStudentData_help(String userGuid, String taskGuid, String userName) {
        super();
        this.userGuid = userGuid;
        this.taskGuid = taskGuid;
        this.userName = userName;
    }

    /**
     * Reads userGuid; setTeacherGuid writes the same field, and toString emits it under the key
     * userGuid.
     */
    public String getTeacherGuid() {
        return userGuid;
    }

    public String getTaskGuid() {
        return taskGuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setTeacherGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setTaskGuid(String taskGuid) {
        this.taskGuid = taskGuid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Values are quoted as they are, so a null becomes "null" in quotes.
        return "{" +
                "\"userGuid\":\"" + userGuid + '\"' +
                ",\"taskGuid\":\"" + taskGuid + '\"' +
                ",\"userName\":\"" + userName + '\"' +
                '}';
    }
}
