/*
 * User record loaded from um-user.json by UserService, found by userCode together with tenantCode,
 * and updated by userId, with only the non-null fields of the request copied over.
 */
package cn.com.qj.bff.domain.um;

/**
 * 用户
 */
public class UmUserDomainBean {

    /**
     * Key for updateUser; when an id repeats, only the first user in file order changes.
     */
    private Integer userId;
    private String userCode;
    private String userPcode;
    private String userMsg;
    private String tenantCode;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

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

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
