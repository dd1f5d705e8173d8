/*
 * Holds one task's marking progress: a status code, a marked-versus-total count and the list of
 * students with their submit and question flags and scores. The three types are plain holders with
 * getters and setters and no logic, so any progress figure must be worked out by the caller from
 * markNumber and totalNumber.
 */
package com.garvinex.model.response;

import java.util.List;

/**
 * 此类用于封装某一试务的批阅进度，通过解析学生列表，就知道学生的完成情况，题目的完成情况，评分标准的完成情况
 */
public class ResponseTaskItem {

    /**
     * statusCode : 200
     * markPersent : {"markNumber":1,"totalNumber":1}
     * studentList : [{"studentGuid":"BF88A658-728D-4B25-96BC-0BFDECC7BE49","submitFlag":1,"questionFlag":0,"score":9}]
     */

    private int statusCode;
    /**
     * Null until set, so check before reading its counts.
     */
    private MarkPersentBean markPersent;
    /**
     * The getter returns the stored list itself, so a caller's edits change this object.
     */
    private List<StudentListBean> studentList;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public MarkPersentBean getMarkPersent() {
        return markPersent;
    }

    public void setMarkPersent(MarkPersentBean markPersent) {
        this.markPersent = markPersent;
    }

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentListBean> studentList) {
        this.studentList = studentList;
    }

    /**
     * Both counts are ints: markNumber / totalNumber with ints is integer division, so 1 / 2 gives
     * 0; cast to double first, and guard a totalNumber of 0.
     */
    public static class MarkPersentBean {
        /**
         * markNumber : 1
         * totalNumber : 1
         */

        private int markNumber;
        private int totalNumber;

        public int getMarkNumber() {
            return markNumber;
        }

        public void setMarkNumber(int markNumber) {
            this.markNumber = markNumber;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }
    }

    public static class StudentListBean {
        /**
         * studentGuid : BF88A658-728D-4B25-96BC-0BFDECC7BE49 //学生GUID
         * submitFlag : 1 //试卷提交标志,0=未提交 1=已提交
         * questionFlag : 0 //试题评击标志,0=试题完全标注 1=试题未标注 2=编辑过得点,编辑过也是对他的部分点完成评击
         * score : 9 //分数
         */

        private String studentGuid;
        /**
         * Plain int codes; setters take any value without checks.
         */
        private int submitFlag;
        private int questionFlag;
        /**
         * Stored as double, so a score of 9 reads back as 9.0.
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
