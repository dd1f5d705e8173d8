/*
 * Holds a successful submit reply, whose nextStudent carries the updated counts after a score is
 * saved.
 */
package com.garvinex.model.response;

/**
 * 提交分数成功后返回的批阅进度
 */
public class SubmitResponseSucceed {
    private int statusCode;
    private NextStudentBean nextStudent;

    public NextStudentBean getNextStudent() {
        return nextStudent;
    }

    /**
     * The three counts are taken as sent and are not checked against each other.
     */
    public static class NextStudentBean {
        private int myCount;//我的任务量
        private int taskNumber;//任务已批阅数
        private int myNumber;//我已批阅数

        public int getMyCount() {
            return myCount;
        }

        public int getTaskNumber() {
            return taskNumber;
        }

        public int getMyNumber() {
            return myNumber;
        }
    }
}
