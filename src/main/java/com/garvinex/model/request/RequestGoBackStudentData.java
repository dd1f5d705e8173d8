/*
 * Holds the teacher, task and student GUIDs sent with a return request and renders them as a JSON
 * object through toString.
 */
package com.garvinex.model.request;

/**
 * 本接口类是进行退回接口的请求参数封装
 */
public class RequestGoBackStudentData {
    private String teacherGuid;//教师GUID
    private String taskGuid;//试务GUID
    private String studentGuid;//学生GUID

    public RequestGoBackStudentData(String teacherGuid, String taskGuid, String studentGuid) {
        this.teacherGuid = teacherGuid;
        this.taskGuid = taskGuid;
        this.studentGuid = studentGuid;
    }

    public String getTeacherGuid() {
        return teacherGuid;
    }

    public String getTaskGuid() {
        return taskGuid;
    }

    public String getStudentGuid() {
        return studentGuid;
    }

    public void setTeacherGuid(String teacherGuid) {
        this.teacherGuid = teacherGuid;
    }

    public void setTaskGuid(String taskGuid) {
        this.taskGuid = taskGuid;
    }

    public void setStudentGuid(String studentGuid) {
        this.studentGuid = studentGuid;
    }

    @Override
    public String toString() {
        // Each GUID is put between quotes as it stands, so a null field comes out as the text
        // "null" in quotes; key order is teacherGuid, taskGuid, studentGuid.
        return "{" +
                "\"teacherGuid\":\"" + teacherGuid + '\"' +
                ",\"taskGuid\":\"" + taskGuid + '\"' +
                ",\"studentGuid\":\"" + studentGuid + '\"' +
                '}';
    }
}
