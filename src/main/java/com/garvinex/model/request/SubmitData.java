/*
 * Gathers one student's submitted marking: teacher, task and student GUIDs, a star count and a
 * list of per-question scores. toString on each level builds JSON text by hand and nests by
 * calling the next level's toString: SubmitData prints the questions list, whose List toString
 * wraps the items in brackets separated by ", ", and each QuestionsBean splices in its location
 * string. QuestionsBean stores location as a String, not as a LocationBean, so the nested
 * LocationBean and CoordinateBean types are not linked to it by reference.
 */
package com.garvinex.model.request;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 用于封装前台传过来的分数
 */
public class SubmitData implements Serializable {

    /**
     * teacherGuid : 9a767a57-bec1-4751-94f0-d81d318d315d
     * taskGuid : c3c9f6d8-195f-4ffd-9666-0a35c9810c26
     * studentGuid : performance10
     * star : 3
     * questions : [{"id":1,"score":9,"webCoordinate":"1,23","location": {"coordinate":[{"value":"你给我整整","top":21.75,"left":26.46874952316284},{"value":"你个混吃等死","top":41.8125,"left":33.437499046325684}],"Xaxis":56,"Yaxis":22,"Width":312,"Height":443,"ImageName":"hasScore_ T101_S007_1_P1_3cb21a8f-639f-42ba-aec2-e9b84e4dc0a2.png"}}]
     */

    private String teacherGuid;
    private String taskGuid;
    private String studentGuid;
    /**
     * Star rating sent as a bare JSON number, for example 3.
     */
    private int star;
    /**
     * Printed through List.toString, so an empty list gives [] and a null list gives bare null.
     */
    private List<QuestionsBean> questions;

    public String getTeacherGuid() {
        return teacherGuid;
    }

    public void setTeacherGuid(String teacherGuid) {
        this.teacherGuid = teacherGuid;
    }

    public String getTaskGuid() {
        return taskGuid;
    }

    public void setTaskGuid(String taskGuid) {
        this.taskGuid = taskGuid;
    }

    public String getStudentGuid() {
        return studentGuid;
    }

    public void setStudentGuid(String studentGuid) {
        this.studentGuid = studentGuid;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        // GUIDs go between quotes unchanged, so a null GUID becomes the quoted text "null"; star
        // and questions are not quoted.
        return "{" +
                "\"teacherGuid\":\"" + teacherGuid + '\"' +
                ",\"taskGuid\":\"" + taskGuid + '\"' +
                ",\"studentGuid\":\"" + studentGuid + '\"' +
                ",\"star\":" + star +
                ",\"questions\":" + questions +
                '}';
    }

    /**
     * One question's result: an id, a score, an optional web coordinate string and a location
     * string that toString splices in as JSON text.
     */
    public static class QuestionsBean implements Serializable {
        /**
         * id : 1
         * score : 9.0
         * webCoordinate : 1,23
         * location : {"coordinate":[{"value":"你给我整整","top":21.75,"left":26.46874952316284},{"value":"你个混吃等死","top":41.8125,"left":33.437499046325684}],"Xaxis":56,"Yaxis":22,"Width":312,"Height":443,"ImageName":"hasScore_ T101_S007_1_P1_3cb21a8f-639f-42ba-aec2-e9b84e4dc0a2.png"}
         */

        private int id;
        /**
         * Printed with Double.toString, so 9 is sent as 9.0.
         */
        private double score;
        /**
         * Treated as absent when null, the text null, or exactly two double quotes; see toString.
         */
        private String webCoordinate;
        /**
         * Inserted unquoted, so it must hold valid JSON itself, for example an object like the one
         * LocationBean writes; null prints as bare null.
         */
        private String location;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getWebCoordinate() {
            return webCoordinate;
        }

        public void setWebCoordinate(String webCoordinate) {
            this.webCoordinate = webCoordinate;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            // All three absent forms map to JSON null, so a value read back as "null" or as an
            // empty quoted string does not turn into a literal string.
            if (webCoordinate == null || "null".equals(webCoordinate) || "\"\"".equals(webCoordinate)) {
                return "{" +
                        "\"id\":" + id +
                        ",\"score\":" + score +
                        ",\"webCoordinate\":" + null +
                        ",\"location\":" + location +
                        '}';
            }
            // Each double quote in webCoordinate gets a backslash before it: a"b is sent as
            // "a\"b". The replacement needs four backslashes because both the Java literal and
            // regex replacement syntax treat the backslash as an escape.
            return "{" +
                    "\"id\":" + id +
                    ",\"score\":" + score +
                    ",\"webCoordinate\":\"" + webCoordinate.replaceAll("\"", "\\\\\"") + '\"' +
                    ",\"location\":" + location +
                    '}';
        }

        /**
         * Position of a question area on an image: offsets, size, image name and text notes with
         * their coordinates; toString gives the same key order every time.
         */
        public static class LocationBean {
            /**
             * coordinate : [{"value":"你给我整整","top":21.75,"left":26.46874952316284},{"value":"你个混吃等死","top":41.8125,"left":33.437499046325684}]
             * Xaxis : 56
             * Yaxis : 22
             * Width : 312
             * Height : 443
             * ImageName : hasScore_ T101_S007_1_P1_3cb21a8f-639f-42ba-aec2-e9b84e4dc0a2.png
             */

            private int Xaxis;
            private int Yaxis;
            private int Width;
            private int Height;
            private String ImageName;
            /**
             * When null, toString writes "coordinate":null; otherwise the list prints via
             * List.toString with each CoordinateBean's own JSON.
             */
            private List<CoordinateBean> coordinate;

            public int getXaxis() {
                return Xaxis;
            }

            public void setXaxis(int Xaxis) {
                this.Xaxis = Xaxis;
            }

            public int getYaxis() {
                return Yaxis;
            }

            public void setYaxis(int Yaxis) {
                this.Yaxis = Yaxis;
            }

            public int getWidth() {
                return Width;
            }

            public void setWidth(int Width) {
                this.Width = Width;
            }

            public int getHeight() {
                return Height;
            }

            public void setHeight(int Height) {
                this.Height = Height;
            }

            public String getImageName() {
                return ImageName;
            }

            public void setImageName(String ImageName) {
                this.ImageName = ImageName;
            }

            public List<CoordinateBean> getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(List<CoordinateBean> coordinate) {
                this.coordinate = coordinate;
            }

            @Override
            public String toString() {
                // The fixed fields are written the same way in both branches; only the coordinate
                // value differs, JSON null here.
                if (coordinate == null || "null".equals(coordinate) || "\"\"".equals(coordinate)) {
                    return "{" +
                            "\"Xaxis\":" + Xaxis +
                            ",\"Yaxis\":" + Yaxis +
                            ",\"Width\":" + Width +
                            ",\"Height\":" + Height +
                            ",\"ImageName\":\"" + ImageName + '\"' +
                            ",\"coordinate\":" + null +
                            '}';
                }
                // ImageName is quoted unchanged, so a null name becomes the text "null" in quotes.
                return "{" +
                        "\"Xaxis\":" + Xaxis +
                        ",\"Yaxis\":" + Yaxis +
                        ",\"Width\":" + Width +
                        ",\"Height\":" + Height +
                        ",\"ImageName\":\"" + ImageName + '\"' +
                        ",\"coordinate\":" + coordinate +
                        '}';
            }

            /**
             * Setters store positions exactly as given, whereas ResponseLocation.CoordinateBean
             * cuts them to one decimal place.
             */
            public static class CoordinateBean {
                /**
                 * value : 你给我整整
                 * top : 21.75
                 * left : 26.46874952316284
                 */

                private double top;
                private double left;
                private String value;

                public double getTop() {
                    return top;
                }

                public void setTop(double top) {
                    this.top = top;
                }

                public double getLeft() {
                    return left;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                @Override
                public String toString() {
                    // Here top and left are bare numbers, for example 21.75, unlike the quoted
                    // percent strings written by ResponseLocation.CoordinateBean. value is written
                    // as a JSON string, its quotes and backslashes escaped.
                    return "{" +
                            "\"top\":" + top +
                            ",\"left\":" + left +
                            ",\"value\":" + new Gson().toJson(value) +
                            '}';
                }
            }
        }
    }
}
