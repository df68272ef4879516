/*
 * Keeps devices for the life of the application in a map keyed by ids from a counter; every public
 * method locks the service, so the id and the map change together. Writes copy the caller's fields
 * into the stored record and reads hand back copies, so callers never hold stored objects. Queries
 * filter on tenant, code, state and name, then page.
 */
package cn.com.qj.bff.service.de;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.de.RsDeviceInfoDomain;
import cn.com.qj.bff.domain.de.RsDeviceInfoReDomain;
import cn.com.qj.bff.service.MemoryRecords;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 设备信息, 应用运行时存于内存
 */
@Service
public class RsDeviceInfoService {

    /** 按deviceId递增的次序存放, 故查询结果总按deviceId排序(满足order) */
    private final Map<Integer, RsDeviceInfoReDomain> devices = new LinkedHashMap<>();
    /**
     * Only grows from 0, so the first id is 1 and the ids of deleted devices are never reused.
     */
    private int lastDeviceId;

    public synchronized HtmlJsonReBean saveDeviceInfo(RsDeviceInfoDomain rsDeviceInfoDomain) {
        RsDeviceInfoReDomain device = MemoryRecords.copy(rsDeviceInfoDomain, new RsDeviceInfoReDomain());
        // Overwrites any deviceId the caller sent.
        device.setDeviceId(++lastDeviceId);
        if (null == device.getDataState()) {
            device.setDataState(0);
        }
        devices.put(device.getDeviceId(), device);
        return new HtmlJsonReBean();
    }

    public synchronized RsDeviceInfoReDomain getDeviceInfoByCode(String tenantCode, String deviceCode) {
        // Save does not stop two devices from sharing tenant and code; this returns the one with
        // the lowest id.
        return devices.values().stream().filter(e -> Objects.equals(tenantCode, e.getTenantCode())
                && Objects.equals(deviceCode, e.getDeviceCode())).findFirst().map(this::copy).orElse(null);
    }

    public synchronized RsDeviceInfoReDomain getDeviceInfo(Integer deviceId) {
        return copy(devices.get(deviceId));
    }

    public synchronized HtmlJsonReBean updateDeviceInfo(RsDeviceInfoDomain rsDeviceInfoDomain) {
        RsDeviceInfoReDomain device = devices.get(rsDeviceInfoDomain.getDeviceId());
        if (null == device) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备信息不存在");
        }
        // Only non-null fields change, so updating just the name keeps the code; a dataState given
        // here is written without the old-state check.
        MemoryRecords.copy(rsDeviceInfoDomain, device);
        return new HtmlJsonReBean();
    }

    public synchronized HtmlJsonReBean deleteDeviceInfo(Integer deviceId) {
        if (null == devices.remove(deviceId)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备信息不存在");
        }
        return new HtmlJsonReBean();
    }

    public synchronized HtmlJsonReBean updateDeviceInfoState(Integer deviceId, Integer dataState, Integer oldDataState) {
        RsDeviceInfoReDomain device = devices.get(deviceId);
        if (null == device) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备信息不存在");
        }
        // Compare-and-set: from state 0, moving 0 to 1 succeeds, and a following move from 0 to 2
        // fails with the message naming 0.
        if (!Objects.equals(oldDataState, device.getDataState())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备状态不是" + oldDataState);
        }
        device.setDataState(dataState);
        return new HtmlJsonReBean();
    }

    /** deviceName在fuzzy时按包含匹配 */
    public synchronized SupQueryResult<RsDeviceInfoReDomain> queryDeviceInfoPage(Map<String, Object> param) {
        // Only the text true turns fuzzy on; then a null name parameter keeps every device, and
        // otherwise names such as Red lamp and Red chair both contain Red.
        boolean fuzzy = "true".equals(String.valueOf(param.get("fuzzy")));
        Object deviceName = param.get("deviceName");
        return MemoryRecords.page(param, devices.values().stream()
                .filter(e -> MemoryRecords.matches(param, e, "tenantCode", "deviceCode", "dataState") && (fuzzy
                        ? null == deviceName || String.valueOf(e.getDeviceName()).contains(deviceName.toString())
                        : MemoryRecords.matches(param, e, "deviceName")))
                .map(this::copy).collect(Collectors.toList()));
    }

    private RsDeviceInfoReDomain copy(RsDeviceInfoReDomain device) {
        return MemoryRecords.copy(device, new RsDeviceInfoReDomain());
    }
}
