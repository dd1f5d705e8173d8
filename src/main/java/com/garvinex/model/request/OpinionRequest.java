package com.garvinex.model.request;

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
        // Hand-built JSON request body with the keys teacherGuid, paperGuid and opinion. Each
        // value is put between quotes exactly as held.
        return "{" +
                "\"teacherGuid\":\"" + teacherGuid + '\"' +
                ",\"paperGuid\":\"" + paperGuid + '\"' +
                ",\"opinion\":\"" + opinion + '\"' +
                '}';
    }
}
