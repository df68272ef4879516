/*
 * Keeps user facts, such as device bindings, in a map for the life of the application, keyed by
 * ids from a counter; every method locks the service. Save copies the caller's fields into a new
 * record, query matches four fields and pages, and delete removes by id.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.service.MemoryRecords;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 用户资质(如绑定的设备), 应用运行时存于内存
 */
@Service
public class UmUserinfoQuaService {

    private final Map<Integer, UmUserinfoQuaReDomain> userinfoQuas = new LinkedHashMap<>();
    private int lastUserinfoQuaId;

    public synchronized HtmlJsonReBean saveUserinfoQua(UmUserinfoQuaDomain umUserinfoQuaDomain) {
        // There is no duplicate check, so saving the same key and value twice stores two records.
        UmUserinfoQuaReDomain userinfoQua = MemoryRecords.copy(umUserinfoQuaDomain, new UmUserinfoQuaReDomain());
        userinfoQua.setUserinfoQuaId(++lastUserinfoQuaId);
        userinfoQuas.put(userinfoQua.getUserinfoQuaId(), userinfoQua);
        return new HtmlJsonReBean();
    }

    public synchronized SupQueryResult<UmUserinfoQuaReDomain> queryUserinfoQuaPage(Map<String, Object> param) {
        // Results are the stored records, not copies; a blank tenantCode parameter lets every
        // tenant match.
        return MemoryRecords.page(param, userinfoQuas.values().stream().filter(e -> MemoryRecords.matches(param, e,
                "tenantCode", "userinfoCode", "userinfoQuaKey", "userinfoQuaVaule")).collect(Collectors.toList()));
    }

    public synchronized HtmlJsonReBean deleteUserinfoQua(Integer userinfoQuaId) {
        if (null == userinfoQuas.remove(userinfoQuaId)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户资质不存在");
        }
        return new HtmlJsonReBean();
    }
}
