/*
 * Holds users read once from um-user.json when the bean is built and scans them in file order;
 * lookups hand back the stored object itself, and updates write the non-null request fields into
 * the first user with the same userId.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.service.MemoryRecords;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * 用户: 由大系统的其他部分维护, 启动时读自um-user.json, 运行时存于内存
 */
@Service
public class UserService {

    private final List<UmUserReDomainBean> users;

    public UserService() throws IOException {
        users = MemoryRecords.load("/um-user.json", UmUserReDomainBean.class);
    }

    public synchronized UmUserReDomainBean getUserByCode(String userCode, String tenantCode) {
        for (UmUserReDomainBean user : users) {
            if (Objects.equals(userCode, user.getUserCode()) && Objects.equals(tenantCode, user.getTenantCode())) {
                // The stored object, so changes the caller makes to it persist for later lookups.
                return user;
            }
        }
        return null;
    }

    /** 改写给出的字段 */
    public synchronized HtmlJsonReBean updateUser(UmUserDomainBean umUserDomainBean) {
        for (UmUserReDomainBean user : users) {
            // A null userId matches only a user whose id is null.
            if (Objects.equals(umUserDomainBean.getUserId(), user.getUserId())) {
                MemoryRecords.copy(umUserDomainBean, user);
                return new HtmlJsonReBean();
            }
        }
        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户信息不存在");
    }
}
