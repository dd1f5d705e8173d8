/*
 * Maps the task-list reply. Each entry of results is one exam with its status, a help flag and its
 * tasks, and teacherList gives per-task counts for the teacher. DataBean orders tasks by exam id,
 * so sorting a list groups the tasks of one exam together.
 */
package com.garvinex.model.response;

import java.util.List;

/**
 * 任务列表：考试(results)下的任务(data)，以及老师自己的任务量(teacherList)
 */
public class ResponseTaskDataNew {
    private int statusCode;
    private List<ResultsBean> results;
    private List<TeacherList> teacherList;

    public List<ResultsBean> getResults() {
        return results;
    }

    public List<TeacherList> getTeacherList() {
        return teacherList;
    }

    public static class ResultsBean {
        private int testStatus;//2 阅卷中
        private boolean markStatus;//帮阅
        private List<DataBean> data;

        public int getTestStatus() {
            return testStatus;
        }

        public boolean getMarkStatus() {
            return markStatus;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 按考试排序，同一考试的任务排在一起
         */
        public static class DataBean implements Comparable<DataBean> {
            private String examGuid;
            private String examName;
            private String paperGuid;
            private String taskGuid;
            private String subject;
            private String questionName;
            private int markNumber;
            private int taskCount;
            private int taskRemain;

            public String getExamGuid() {
                return examGuid;
            }

            public String getExamName() {
                return examName;
            }

            public String getPaperGuid() {
                return paperGuid;
            }

            public String getTaskGuid() {
                return taskGuid;
            }

            public String getSubject() {
                return subject;
            }

            public String getQuestionName() {
                return questionName;
            }

            public int getMarkNumber() {
                return markNumber;
            }

            public int getTaskCount() {
                return taskCount;
            }

            public int getTaskRemain() {
                return taskRemain;
            }

            @Override
            public int compareTo(DataBean o) {
                // Compares examGuid as strings. Tasks of the same exam compare equal, so a stable
                // sort such as Collections.sort keeps them in the order they arrived. A null
                // examGuid throws.
                return examGuid.compareTo(o.examGuid);
            }
        }
    }

    /**
     * Per-task counts, matched to task rows by taskGuid.
     */
    public static class TeacherList {
        private String taskGuid;
        private int markNumber;
        private int count;

        public String getTaskGuid() {
            return taskGuid;
        }

        public int getMarkNumber() {
            return markNumber;
        }

        public int getCount() {
            return count;
        }
    }
}
