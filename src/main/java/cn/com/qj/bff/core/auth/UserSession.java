/*
 * Holds a signed-in user's code, Pcode and message; sign-in fills one from the user record and
 * stores it under the session attribute userSession, which getUserSession reads back.
 */
package cn.com.qj.bff.core.auth;

/**
 * 登录用户会话
 */
public class UserSession {

    private String userCode;
    private String userPcode;
    private String userMsg;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserPcode() {
        return userPcode;
    }

    public void setUserPcode(String userPcode) {
        this.userPcode = userPcode;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }
}
