/*
 * Carries a score, the oneadd flag and a list of per-question statistics, each entry a DataBean
 * with progress text plus averages and standard deviations. Both classes are Serializable so the
 * whole tree can travel as one object, which requires every nested type to stay Serializable. Only
 * DataBean writes itself out as JSON through toString; the outer class keeps the default Object
 * output.
 */
package com.garvinex.model;

import java.io.Serializable;
import java.util.List;

public class ScoreSettingDataBean implements Serializable {

    /**
     * score : 9.0
     * oneadd : true
     * data : [{"question":"1","progress":"1/2","entiretyAVG":1.0,"avg":0.2,"entiretySTD":1.0,"std":0.4},{"question":"2","progress":"1/2","entiretyAVG":1.0,"avg":0.5,"entiretySTD":1.0,"std":0.5}]
     */

    private double score;
    /**
     * Read through getOneadd rather than an is-prefixed getter.
     */
    private boolean oneadd;
    /**
     * Null until set; the getter returns the same list instance, so edits by a caller change this
     * bean.
     */
    private List<DataBean> data;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean getOneadd() {
        return oneadd;
    }

    public void setOneadd(boolean oneadd) {
        this.oneadd = oneadd;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * question : 1
         * progress : 1/2
         * entiretyAVG : 1.0
         * avg : 0.2
         * entiretySTD : 1.0
         * std : 0.4
         */
        private String question;
        /**
         * Kept as text, for example "1/2", so no division is done here.
         */
        private String progress;
        private double entiretyAVG;
        private double avg;
        private double entiretySTD;
        private double std;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public double getEntiretyAVG() {
            return entiretyAVG;
        }

        public void setEntiretyAVG(double entiretyAVG) {
            this.entiretyAVG = entiretyAVG;
        }

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getEntiretySTD() {
            return entiretySTD;
        }

        public void setEntiretySTD(double entiretySTD) {
            this.entiretySTD = entiretySTD;
        }

        public double getStd() {
            return std;
        }

        public void setStd(double std) {
            this.std = std;
        }

        @Override
        public String toString() {
            // Builds the JSON by concatenation: question and progress are placed between quotes
            // unchanged, doubles print in Java form such as 0.2, and a null string becomes the
            // quoted text "null".
            return "{\"question\":\"" + question + "\",\"progress\":\"" + progress + "\",\"entiretyAVG\":" + entiretyAVG + ",\"avg\":" + avg + ",\"entiretySTD\":" + entiretySTD + ",\"std\":" + std + "}";
        }
    }
}
