/*
 * Holds a failed submit reply; the failure cases are told apart only by statusCode.
 */
package com.garvinex.model.response;

/**
 * 提交分数失败：506 学生已被批改，500 数据异常
 */
public class SubmitResponseDefeated {
    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }
}
