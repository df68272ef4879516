/*
 * Device record that RsDeviceInfoService stores by deviceId and finds by tenantCode together with
 * deviceCode; save ignores any deviceId sent and turns a null dataState into 0.
 */
package cn.com.qj.bff.domain.de;

/**
 * 设备信息
 */
public class RsDeviceInfoDomain {

    private Integer deviceId;
    private String deviceCode;
    private String deviceName;
    /**
     * Changed by updateDeviceInfoState only when the stored value equals the old state the caller
     * names, or overwritten by a general update.
     */
    private Integer dataState;
    private String tenantCode;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
