/*
 * The type the device service stores and returns; choice flags the current device in user
 * listings.
 */
package cn.com.qj.bff.domain.de;

/**
 * 设备信息, 带是否当前设备
 */
public class RsDeviceInfoReDomain extends RsDeviceInfoDomain {

    private Boolean choice;

    public Boolean getChoice() {
        return choice;
    }

    public void setChoice(Boolean choice) {
        this.choice = choice;
    }
}
