/*
 * Turns an OffLineException into an error reply holding its error code and message. The reply is
 * serialised as a JSON object under the BasicReturnModel key names.
 */
package com.calnotor.pre.offline.core;

import com.alibaba.fastjson.JSONObject;
import com.calnotor.pre.offline.exceptions.OffLineException;
import com.calnotor.pre.utils.BasicReturnModel;

/**
 * 线下任务错误返回：{"return_code":..,"return_message":..}
 */
public class TaskResponse {

    private final int code;

    private final String message;

    private TaskResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TaskResponse transform(OffLineException e) {
        return new TaskResponse(e.getErrorCode(), e.getMessage());
    }

    public String toJSONString() {
        // true makes the JSONObject keep insertion order, so the code is written before the
        // message.
        JSONObject json = new JSONObject(true);
        json.put(BasicReturnModel.RETURNCODE, code);
        json.put(BasicReturnModel.RETURNMESSAGE, message);
        return json.toJSONString();
    }
}
