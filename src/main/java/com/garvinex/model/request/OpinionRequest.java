package com.garvinex.model.request;

import com.google.gson.Gson;

/**
 * 意见反馈请求参数实体类
 */
public class OpinionRequest {
    private String teacherGuid;
    private String paperGuid;
    private String opinion;

    public String getTeacherGuid() {
        return teacherGuid;
    }

    public void setTeacherGuid(String teacherGuid) {
        this.teacherGuid = teacherGuid;
    }

    public String getPaperGuid() {
        return paperGuid;
    }

    public void setPaperGuid(String paperGuid) {
        this.paperGuid = paperGuid;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    @Override
    public String toString() {
        // JSON request body with the keys teacherGuid, paperGuid and opinion; Gson escapes
        // quotes, backslashes and line breaks in the values.
        return new Gson().toJson(this);
    }
}
