/*
 * Holds a status code and a list of students for another task, each with a GUID, submit and
 * question flags and a score. Only getters and setters are defined and no toString, so these
 * classes have no JSON writer of their own.
 */
package com.garvinex.model.response;

import java.util.List;

/**
 * 本类对应于另一试务的接口返回的实体
 */
public class ResponseOtherTaskData {
    /**
     * statusCode : 199
     * studentList : [{"studentGuid":"performance7","submitFlag":0,"questionFlag":0,"score":5},{"studentGuid":"performance8","submitFlag":1,"questionFlag":0,"score":4},{"studentGuid":"performance9","submitFlag":1,"questionFlag":0,"score":9},{"studentGuid":"performance5","submitFlag":0,"questionFlag":2,"score":10},{"studentGuid":"performance6","submitFlag":0,"questionFlag":0,"score":0},{"studentGuid":"performance3","submitFlag":1,"questionFlag":0,"score":8},{"studentGuid":"performance4","submitFlag":1,"questionFlag":0,"score":6},{"studentGuid":"performance1","submitFlag":1,"questionFlag":0,"score":2},{"studentGuid":"performance2","submitFlag":1,"questionFlag":0,"score":0},{"studentGuid":"performance10","submitFlag":0,"questionFlag":1,"score":0}]
     */

    private int statusCode;
    /**
     * Null when not set; the getter hands out the list itself, so changes by a caller show in this
     * object.
     */
    private List<StudentListBean> studentList;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentListBean> studentList) {
        this.studentList = studentList;
    }

    /**
     * Same fields as ResponseTaskItem.StudentListBean, but a separate type, so one cannot be
     * assigned to the other without copying field by field.
     */
    public static class StudentListBean {
        /**
         * studentGuid : performance7
         * submitFlag : 0
         * questionFlag : 0
         * score : 5.0
         */

        private String studentGuid;
        /**
         * Plain int codes; the setters accept any value without checks.
         */
        private int submitFlag;
        private int questionFlag;
        /**
         * A double, so whole scores such as 5 and fractional ones both fit; an unset score reads
         * as 0.0.
         */
        private double score;

        public String getStudentGuid() {
            return studentGuid;
        }

        public void setStudentGuid(String studentGuid) {
            this.studentGuid = studentGuid;
        }

        public int getSubmitFlag() {
            return submitFlag;
        }

        public void setSubmitFlag(int submitFlag) {
            this.submitFlag = submitFlag;
        }

        public int getQuestionFlag() {
            return questionFlag;
        }

        public void setQuestionFlag(int questionFlag) {
            this.questionFlag = questionFlag;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
