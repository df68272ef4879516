/*
 * Key-value fact about a user, stored in memory by UmUserinfoQuaService and found by exact or
 * comma-list match on tenant, userinfo code, key and value; each device binding is one such fact.
 */
package cn.com.qj.bff.domain.um;

/**
 * 用户资质: 绑定设备时key为deviceCode, 值为设备编码
 */
public class UmUserinfoQuaDomain {

    /**
     * Given by the service counter on save; any id the caller sends is overwritten.
     */
    private Integer userinfoQuaId;
    private String userinfoCode;
    private String userinfoQuaKey;
    /**
     * Query parameters must use this same spelling, since matching reads the property by the
     * parameter name.
     */
    private String userinfoQuaVaule;
    private String tenantCode;

    public Integer getUserinfoQuaId() {
        return userinfoQuaId;
    }

    public void setUserinfoQuaId(Integer userinfoQuaId) {
        this.userinfoQuaId = userinfoQuaId;
    }

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

    public String getUserinfoQuaKey() {
        return userinfoQuaKey;
    }

    public void setUserinfoQuaKey(String userinfoQuaKey) {
        this.userinfoQuaKey = userinfoQuaKey;
    }

    public String getUserinfoQuaVaule() {
        return userinfoQuaVaule;
    }

    public void setUserinfoQuaVaule(String userinfoQuaVaule) {
        this.userinfoQuaVaule = userinfoQuaVaule;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
