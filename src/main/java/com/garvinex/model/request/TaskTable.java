/*
 * Wraps one user GUID and writes it as {"userGUID":"..."}; a null GUID becomes the quoted text
 * "null".
 */
package com.garvinex.model.request;

/**
 * 此类是用于对题目类型进行封装的，根据规则需要将一个userGUID封装起来
 */
public class TaskTable {
    private String userGUID;

    public TaskTable(String userGUID) {
        this.userGUID = userGUID;
    }

    @Override
    public String toString() {
        return "{" +
                "\"userGUID\":\"" + userGUID + '\"' +
                '}';
    }
}
