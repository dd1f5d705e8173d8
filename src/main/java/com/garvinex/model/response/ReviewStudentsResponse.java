/*
 * Maps the review list: one entry per student, with submit and favourite flags, a total score and
 * a time string.
 */
package com.garvinex.model.response;

import java.util.List;

/**
 * 回评列表
 */
public class ReviewStudentsResponse {
    private List<StudentListBean> studentList;

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public static class StudentListBean {
        private String studentGuid;
        private int submitFlag;
        private int questionFlag;
        private double sumScore;
        /**
         * The time is kept as text; any parsing is left to the caller.
         */
        private String time;//如 2024-05-01T10:20:30

        public String getStudentGuid() {
            return studentGuid;
        }

        public int getSubmitFlag() {
            return submitFlag;
        }

        public int getQuestionFlag() {
            return questionFlag;
        }

        public double getSumScore() {
            return sumScore;
        }

        public String getTime() {
            return time;
        }
    }
}
