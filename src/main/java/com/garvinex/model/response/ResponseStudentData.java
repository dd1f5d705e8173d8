/*
 * Maps the server's reply for one student's paper. result holds the student, that student's
 * questions and the answer images; markPersent holds marking progress; avgScoreList holds averages
 * and standard deviations. Only questionFlag can be changed after loading; every other value is
 * read-only.
 */
package com.garvinex.model.response;

import java.util.List;

/**
 * 一个学生的答卷：题目、答题图片、批阅进度和平均分
 */
public class ResponseStudentData {
    /**
     * No getter reads this status.
     */
    private int statusCode;
    private ResultBean result;
    private MarkPersentBean markPersent;
    private List<AvgScoreListBean> avgScoreList;

    public ResultBean getResult() {
        return result;
    }

    public MarkPersentBean getMarkPersent() {
        return markPersent;
    }

    public List<AvgScoreListBean> getAvgScoreList() {
        return avgScoreList;
    }

    /**
     * Pairs the student's data with the list of answer images for that paper.
     */
    public static class ResultBean {
        private StudentDataBean studentData;
        private List<ImageArrBean> imageArr;

        public StudentDataBean getStudentData() {
            return studentData;
        }

        public List<ImageArrBean> getImageArr() {
            return imageArr;
        }

        /**
         * One student: id, favourite flag, image path and the questions to score.
         */
        public static class StudentDataBean {
            private String studentGuid;
            private int questionFlag;//收藏
            private String imagePath;
            private List<QuestionsBean> questions;

            public String getStudentGuid() {
                return studentGuid;
            }

            public int getQuestionFlag() {
                return questionFlag;
            }

            /**
             * The only setter in the class, so the favourite flag can be updated locally after
             * loading, e.g. after toggling it.
             */
            public void setQuestionFlag(int questionFlag) {
                this.questionFlag = questionFlag;
            }

            public String getImagePath() {
                return imagePath;
            }

            public List<QuestionsBean> getQuestions() {
                return questions;
            }

            /**
             * One question: ids and numbering, full score, current mark (-1 when unmarked), and
             * two position strings kept as text.
             */
            public static class QuestionsBean {
                private int id;
                private int questionNumber;
                private int subQuestionNumber;
                private double totalScore;
                private double markSum;//-1 未批阅
                private String webCoordinate;
                private String location;

                public int getId() {
                    return id;
                }

                public int getQuestionNumber() {
                    return questionNumber;
                }

                public int getSubQuestionNumber() {
                    return subQuestionNumber;
                }

                public double getTotalScore() {
                    return totalScore;
                }

                public double getMarkSum() {
                    return markSum;
                }

                public String getWebCoordinate() {
                    return webCoordinate;
                }

                public String getLocation() {
                    return location;
                }
            }
        }

        /**
         * 答题图片，按题目id排序
         */
        public static class ImageArrBean implements Comparable<ImageArrBean> {
            private int id;
            private String src;//data:image/jpeg;base64,...

            public int getId() {
                return id;
            }

            public String getSrc() {
                return src;
            }

            @Override
            public int compareTo(ImageArrBean o) {
                // Integer.compare cannot overflow the way subtraction can for ids far apart;
                // sorting with it orders images by ascending id, e.g. ids 3, 1, 2 become 1, 2, 3.
                return Integer.compare(id, o.id);
            }
        }
    }

    /**
     * Progress pair, e.g. markNumber 1 and totalNumber 4 read as one of four.
     */
    public static class MarkPersentBean {
        private int markNumber;
        private int totalNumber;

        public int getMarkNumber() {
            return markNumber;
        }

        public int getTotalNumber() {
            return totalNumber;
        }
    }

    /**
     * Four doubles per entry: avgScore and std, and the my-prefixed pair; any value the reply
     * omits stays at 0.0.
     */
    public static class AvgScoreListBean {
        private double avgScore;
        private double myAvgScore;
        private double std;
        private double myStd;

        public double getAvgScore() {
            return avgScore;
        }

        public double getMyAvgScore() {
            return myAvgScore;
        }

        public double getStd() {
            return std;
        }

        public double getMyStd() {
            return myStd;
        }
    }
}
