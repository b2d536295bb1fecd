package com.calnotor.pre.utils.exceptions;

import com.calnotor.pre.utils.BasicReturnModel;
import com.calnotor.pre.utils.string.StringUtil;

import org.codehaus.jackson.io.JsonStringEncoder;

/**
 * 基础异常类
 */
public class PreException extends RuntimeException implements BasicReturnModel {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -185546713385826614L;

    /**
     * 错误的描述内容
     */
    private String message;
    
    /**
     * 构造函数
     */
    public PreException() {
        // Leaves message null, so toString falls back to getErrorMessage.
        super();
    }

    /**
     * 构造函数
     *
     * @param message 错误的描述内容
     */
    public PreException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * 构造函数
     *
     * @param message 错误的描述内容
     * @param cause   错误的原因
     */
    public PreException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    /**
     * 获取错误编码
     */
    public int getErrorCode() {
    	// Subclasses override this code and getErrorMessage; toString picks up the overridden
    	// values.
    	return 1;
    }

    /**
     * 获取错误描述
     */
    public String getErrorMessage() {
    	return "invalid_request";
    }
    
    /**
     * 以JSON格式输出错误编码和错误描述
     *
     * @return
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"").append(RETURNCODE).append("\":").append(getErrorCode());
        sb.append(",");
        // The message is escaped as a JSON string. Falls back to getErrorMessage when the stored
        // message is empty.
        sb.append("\"").append(RETURNMESSAGE).append("\":").append("\"").append(JsonStringEncoder.getInstance().quoteAsString( (StringUtil.areNotEmpty(message)) ? message : this.getErrorMessage())).append("\"");
        sb.append("}");
        return sb.toString();
    }

	@Override
	public int addReturnData(Object returnData) {
		// Always reports 0 and keeps no data.
		return 0;
	}
}
