/*
 * Holds a failed request's reply, of which only message is exposed.
 */
package com.garvinex.model.response;

/**
 * 请求失败时返回的信息
 */
public class ResponseError {
    private int statusCode;
    private String message;

    public String getMessage() {
        return message;
    }
}
