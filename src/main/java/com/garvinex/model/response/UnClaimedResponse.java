/*
 * Maps the reply that lists unclaimed tasks. Each task is identified by question and sub-question
 * number and has total and remaining counts.
 */
package com.garvinex.model.response;

import java.util.List;

/**
 * 未领取的任务
 */
public class UnClaimedResponse {
    private DataBean data;

    public static class DataBean {
        private List<TasksBean> tasks;

        /**
         * All four counts are ints that stay at 0 when the reply omits them.
         */
        public static class TasksBean {
            private int questionNumber;
            private int subQuestionNumber;
            private int totalNumber;
            private int remainNumber;

            public int getQuestionNumber() {
                return questionNumber;
            }

            public int getSubQuestionNumber() {
                return subQuestionNumber;
            }

            public int getTotalNumber() {
                return totalNumber;
            }

            public int getRemainNumber() {
                return remainNumber;
            }
        }
    }
}
