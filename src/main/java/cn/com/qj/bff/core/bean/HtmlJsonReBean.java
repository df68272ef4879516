/*
 * The no-argument constructor gives success with no code or message, and the other gives failure;
 * with no setters, a result is fixed once built.
 */
package cn.com.qj.bff.core.bean;

/**
 * 接口返回描述
 */
public class HtmlJsonReBean {

    /**
     * The one code that every failure in these services carries.
     */
    public static final String ERRORCODE = "error";

    private boolean success = true;
    private String errorCode;
    private String msg;

    /** 成功 */
    public HtmlJsonReBean() {
    }

    /** 失败 */
    public HtmlJsonReBean(String errorCode, String msg) {
        this.success = false;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
