/*
 * Builds the full URL of each server endpoint the app calls by appending a fixed path to the
 * server address saved in preferences. getInstance reads that address on every call and constructs
 * a fresh object, so a newly chosen server is used by the next call. The constructor also
 * overwrites the static image prefix, which therefore follows whichever instance was built last.
 */
package com.garvinex.Interface;

import android.content.Context;

import com.garvinex.Utils.PreferencesService;

import okhttp3.MediaType;

/**
 * 接口地址，都建立在登录页选择的服务器地址(servicePath)上
 */
public class Interfaces {
    /**
     * JSON content type in UTF-8 that HttpUtils attaches to every POST body.
     */
    public static MediaType MYTYPE = MediaType.parse("application/json; charset=utf-8");
    public static String IMAGEPATH;//图片地址，其后接图片的相对路径

    public String LOGIN;//登录
    public String AUTHENTICATE;//最新版本
    public String DOWNLOAD;//下载安装包
    public String TASKS;//任务列表
    public String TASKINFO;//任务中已批阅的学生
    public String OTHERTASK;//帮阅
    public String MARKNEXTSTUDENT;//下一个学生
    public String SHOWSTUDENTMART;//已批阅学生
    public String REVIEWSTUDENTS;//回评列表
    public String SAVEMARKDATA;//提交分数
    public String UPDATEMARKDATA;//修改分数
    public String SAVEOPINION;//意见

    private Interfaces(String servicePath) {
        // For a saved address S, the image prefix becomes S + "/" and LOGIN becomes S +
        // "/api/login"; being static, the prefix changes for every reader.
        IMAGEPATH = servicePath + "/";
        LOGIN = servicePath + "/api/login";
        AUTHENTICATE = servicePath + "/api/authenticate";
        DOWNLOAD = servicePath + "/api/download";
        TASKS = servicePath + "/api/tasks";
        TASKINFO = servicePath + "/api/taskInfo";
        OTHERTASK = servicePath + "/api/otherTask";
        MARKNEXTSTUDENT = servicePath + "/api/markNextStudent";
        SHOWSTUDENTMART = servicePath + "/api/showStudentMark";
        REVIEWSTUDENTS = servicePath + "/api/reviewStudents";
        SAVEMARKDATA = servicePath + "/api/saveMarkData";
        UPDATEMARKDATA = servicePath + "/api/updateMarkData";
        SAVEOPINION = servicePath + "/api/saveOpinion";
    }

    /**
     * 每次按当前保存的服务器地址取接口
     */
    public static Interfaces getInstance(Context context) {
        return new Interfaces(PreferencesService.getInstance(context).getServicePath());
    }
}
