/*
 * Holds a teacher GUID and a task GUID for the student list request and writes them as a two-key
 * JSON object.
 */
package com.garvinex.model.request;

/**
 * 本类用于封装访问学生列表接口的请求数据
 */
public class RequestStudentData {
    private String teacherGuid;
    private String taskGuid;

    public RequestStudentData(String teacherGuid, String taskGuid) {
        super();
        this.teacherGuid = teacherGuid;
        this.taskGuid = taskGuid;
    }

    public String getTeacherGuid() {
        return teacherGuid;
    }

    public String getTaskGuid() {
        return taskGuid;
    }

    public void setTeacherGuid(String teacherGuid) {
        this.teacherGuid = teacherGuid;
    }

    public void setTaskGuid(String taskGuid) {
        this.taskGuid = taskGuid;
    }

    @Override
    public String toString() {
        // A null GUID is written as the quoted text "null", not as JSON null.
        return "{" +
                "\"teacherGuid\":\"" + teacherGuid + '\"' +
                ",\"taskGuid\":\"" + taskGuid + '\"' +
                '}';
    }
}
