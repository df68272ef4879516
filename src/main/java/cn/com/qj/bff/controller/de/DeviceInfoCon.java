/*
 * Spring MVC controller serving JSON endpoints under /web/rs/deviceInfo for device records and for
 * a logged-in user's device bindings. Plain create, read, update, delete and state calls go
 * straight to RsDeviceInfoService, with the request's tenant code set where the handler takes a
 * request. A user binds a device by storing a qualification entry under the session's user Pcode,
 * with key "deviceCode" and the device code as value; unbinding finds that entry and deletes it by
 * id. The user's current device is written to the user record's userMsg field. The two user
 * listing handlers first collect bound device codes from those entries, then query devices by the
 * comma-joined codes and flag the one equal to the session's userMsg.
 */
package cn.com.qj.bff.controller.de;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.de.RsDeviceInfoDomain;
import cn.com.qj.bff.domain.de.RsDeviceInfoReDomain;
import cn.com.qj.bff.domain.rs.RsGoodsRelDomain;
import cn.com.qj.bff.domain.rs.RsGoodsRelReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.service.de.RsDeviceInfoService;
import cn.com.qj.bff.service.rs.RsGoodsOtherService;
import cn.com.qj.bff.service.um.UmUserinfoQuaService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 设备信息管理
 */
@Controller
@RequestMapping(value = "/web/rs/deviceInfo", name = "设备管理")
public class DeviceInfoCon extends SpringmvcController {

    /**
     * Prefix for every log key written here, e.g. "rs.deviceInfo.con.saveDeviceInfo".
     */
    private static String CODE = "rs.deviceInfo.con";

    @Autowired
    private RsDeviceInfoService rsDeviceInfoService;

    @Autowired
    private UserService userService;

    /**
     * Holds the user qualification entries that record which device codes a user has bound.
     */
    @Autowired
    private UmUserinfoQuaService umUserinfoQuaService;

    /**
     * Used only by queryApplyDeviceInfoPage, to read the goods relations of a goods code.
     */
    @Autowired
    private RsGoodsOtherService rsGoodsOtherService;

    @Override
    protected String getContext() {
        return "deviceInfo";
    }

    /**
     * 保存设备管理信息
     * @param rsDeviceInfoDomain 对象实体
     * @return 返回描述
     */
    @RequestMapping(value = "saveDeviceInfo.json", name = "增加设备管理")
    @ResponseBody
    public HtmlJsonReBean saveDeviceInfo(HttpServletRequest request, RsDeviceInfoDomain rsDeviceInfoDomain) {
        if (null == rsDeviceInfoDomain) {
            logger.error(CODE + ".saveDeviceInfo", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Overwrites any tenantCode bound from the request parameters, so the record is saved
        // under the caller's tenant.
        rsDeviceInfoDomain.setTenantCode(getTenantCode(request));
        return rsDeviceInfoService.saveDeviceInfo(rsDeviceInfoDomain);
    }

    /**
     * 绑定我的设备
     * @param rsDeviceInfoDomain 对象实体
     * @return 返回描述
     */
    @RequestMapping(value = "saveUserDeviceInfo.json", name = "绑定我的设备")
    @ResponseBody
    public HtmlJsonReBean saveUserDeviceInfo(HttpServletRequest request, RsDeviceInfoDomain rsDeviceInfoDomain) {
        // Binding works by device code, not id, so a missing code is rejected before the session
        // is read.
        if (null == rsDeviceInfoDomain || null == rsDeviceInfoDomain.getDeviceCode()) {
            logger.error(CODE + ".saveDeviceInfo", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = getUserSession(request);
        // Bindings are owned by the user's Pcode; a session without one is answered as not logged
        // in.
        if (null == userSession || null == userSession.getUserPcode()) {
            logger.error(CODE + ".saveUserDeviceInfo", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户未登录");
        }
        // The device must already exist under this tenant, looked up by code, before a binding
        // entry is written.
        RsDeviceInfoReDomain rsDeviceInfoReDomain = rsDeviceInfoService.getDeviceInfoByCode(getTenantCode(request), rsDeviceInfoDomain.getDeviceCode());
        if (null == rsDeviceInfoReDomain){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备信息不存在");
        }

        // Binding entry: key "deviceCode", value the device code, owner the user's Pcode.
        // deleteUserDeviceInfo and both user listing handlers look entries up by this same key, so
        // it must stay in step with them.
        UmUserinfoQuaDomain quaDomain = new UmUserinfoQuaDomain();
        quaDomain.setUserinfoQuaKey("deviceCode");
        quaDomain.setUserinfoQuaVaule(rsDeviceInfoDomain.getDeviceCode());
        quaDomain.setUserinfoCode(userSession.getUserPcode());
        quaDomain.setTenantCode(getTenantCode(request));
        return umUserinfoQuaService.saveUserinfoQua(quaDomain);
    }

    /**
     * 设置当前设备
     * @param rsDeviceInfoDomain 对象实体
     * @return 返回描述
     */
    @RequestMapping(value = "saveNowDeviceInfo.json", name = "设置当前设备")
    @ResponseBody
    public HtmlJsonReBean saveNowDeviceInfo(HttpServletRequest request, RsDeviceInfoDomain rsDeviceInfoDomain) {
        if (null == rsDeviceInfoDomain || null == rsDeviceInfoDomain.getDeviceCode()) {
            logger.error(CODE + ".saveDeviceInfo", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = getUserSession(request);
        // Unlike binding, this checks userCode, because the change is written to the user record
        // rather than to a qualification entry.
        if (null == userSession || null == userSession.getUserCode()) {
            logger.error(CODE + ".saveNowDeviceInfo", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户未登录");
        }
        RsDeviceInfoReDomain rsDeviceInfoReDomain = rsDeviceInfoService.getDeviceInfoByCode(getTenantCode(request), rsDeviceInfoDomain.getDeviceCode());
        if (null == rsDeviceInfoReDomain){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备信息不存在");
        }
        // The user is loaded only to get its userId, the single key passed to updateUser.
        UmUserReDomainBean userByCode = userService.getUserByCode(userSession.getUserCode(), getTenantCode(request));
        if (null == userByCode){
            logger.error(CODE + ".saveNowDeviceInfo", "userByCode is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户信息不存在");
        }
        // Only userId and userMsg are set; userMsg carries the chosen device code, which the
        // listing handlers compare with the session's userMsg to set the choice flag.
        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
        umUserDomainBean.setUserId(userByCode.getUserId());
        umUserDomainBean.setUserMsg(rsDeviceInfoDomain.getDeviceCode());
        return userService.updateUser(umUserDomainBean);
    }

    /**
     * 获取设备管理信息
     * @param deviceId 对象编号
     * @return 返回对象
     */
    @RequestMapping(value = "getDeviceInfo.json", name = "获取设备管理信息")
    @ResponseBody
    public RsDeviceInfoReDomain getDeviceInfo(Integer deviceId) {
        // A missing id returns a null body here, not an error bean as the other handlers do.
        if (StringUtils.isBlank(deviceId)) {
            logger.error(CODE + ".getDeviceInfo", "param is null");
            return null;
        }
        return rsDeviceInfoService.getDeviceInfo(deviceId);
    }

    /**
     * 更新设备管理信息
     * @param rsDeviceInfoDomain 对象实体
     * @return 返回描述
     */
    @RequestMapping(value = "updateDeviceInfo.json", name = "更新设备管理")
    @ResponseBody
    public HtmlJsonReBean updateDeviceInfo(HttpServletRequest request, RsDeviceInfoDomain rsDeviceInfoDomain) {
        if (null == rsDeviceInfoDomain) {
            logger.error(CODE + ".updateDeviceInfo", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        rsDeviceInfoDomain.setTenantCode(getTenantCode(request));
        return rsDeviceInfoService.updateDeviceInfo(rsDeviceInfoDomain);
    }

    /**
     * 删除设备管理信息
     * @param deviceId 对象编号
     * @return 返回描述
     */
    @RequestMapping(value = "deleteDeviceInfo.json", name = "删除设备管理")
    @ResponseBody
    public HtmlJsonReBean deleteDeviceInfo(Integer deviceId) {
        if (StringUtils.isBlank(deviceId)) {
            logger.error(CODE + ".deleteDeviceInfo", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return rsDeviceInfoService.deleteDeviceInfo(deviceId);
    }

    /**
     * 删除我的设备管理信息
     * @param deviceId 对象编号
     * @return 返回描述
     */
    @RequestMapping(value = "deleteUserDeviceInfo.json", name = "删除我的设备管理")
    @ResponseBody
    public HtmlJsonReBean deleteUserDeviceInfo(HttpServletRequest request, Integer deviceId) {
        // Removes only the user's binding entry; the device record itself is left in place.
        if (StringUtils.isBlank(deviceId)) {
            logger.error(CODE + ".deleteDeviceInfo", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = getUserSession(request);
        if (null == userSession || null == userSession.getUserPcode()) {
            logger.error(CODE + ".deleteUserDeviceInfo", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户未登录");
        }
        // The device is loaded by id because binding entries store the device code, not the id.
        RsDeviceInfoReDomain deviceInfo = rsDeviceInfoService.getDeviceInfo(deviceId);
        if (null == deviceInfo){
            logger.error(CODE + ".deleteDeviceInfo", "deviceInfo is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备信息不存在");
        }
        Map<String, Object> userinfoQuaParam = new HashMap<>();
        userinfoQuaParam.put("tenantCode", getTenantCode(request));
        userinfoQuaParam.put("userinfoCode", userSession.getUserPcode());
        userinfoQuaParam.put("userinfoQuaKey", "deviceCode");
        userinfoQuaParam.put("userinfoQuaVaule", deviceInfo.getDeviceCode());
        // Filters by tenant, owner Pcode, key and the device code, so only this user's entry for
        // this device matches.
        SupQueryResult<UmUserinfoQuaReDomain> reDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(userinfoQuaParam);
        if (null == reDomainSupQueryResult || null == reDomainSupQueryResult.getList()
                || reDomainSupQueryResult.getList().isEmpty()){
            logger.error(CODE + ".deleteDeviceInfo", "reDomainSupQueryResult is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "设备信息未绑定");
        }
        // Only the first matching entry is deleted; any further entries for the same code stay.
        Integer userinfoQuaId = reDomainSupQueryResult.getList().get(0).getUserinfoQuaId();

        return umUserinfoQuaService.deleteUserinfoQua(userinfoQuaId);
    }

    /**
     * 查询设备管理分页列表
     * @param request 参数
     * @return 分页列表
     */
    @RequestMapping(value = "queryDeviceInfoPage.json", name = "查询设备管理分页列表")
    @ResponseBody
    public SupQueryResult<RsDeviceInfoReDomain> queryDeviceInfoPage(HttpServletRequest request) {
        // Adds the "order" and "fuzzy" flags to the request parameters; a null map is passed to
        // the service unchanged.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return rsDeviceInfoService.queryDeviceInfoPage(param);
    }

    /**
     * 查询用户绑定的设备
     * @param request 参数
     * @return 分页列表
     */
    @RequestMapping(value = "queryUserDeviceInfoPage.json", name = "查询用户设备管理分页列表")
    @ResponseBody
    public SupQueryResult<RsDeviceInfoReDomain> queryUserDeviceInfoPage(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }

        // With no session an empty result is returned instead of an error bean.
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".queryUserDeviceInfoPage", "userSession is null");
            return new SupQueryResult<RsDeviceInfoReDomain>();
        }
        String userPcode = userSession.getUserPcode();
        if (null != userPcode){
            Map<String, Object> userinfoQuaParam = new HashMap<>();
            userinfoQuaParam.put("tenantCode", getTenantCode(request));
            userinfoQuaParam.put("userinfoCode", userPcode);
            userinfoQuaParam.put("userinfoQuaKey", "deviceCode");
            // No value filter is set, so the query returns every "deviceCode" entry the user owns.
            SupQueryResult<UmUserinfoQuaReDomain> reDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(userinfoQuaParam);
            logger.info(CODE + ".queryUserDeviceInfoPage", "reDomainSupQueryResult is " + JsonUtil.buildNormalBinder().toJson(reDomainSupQueryResult));
            List<String> deviceInfoCodeList = new ArrayList<>();
            if (null != reDomainSupQueryResult && null != reDomainSupQueryResult.getList()){
                // Entries with a null value are dropped; e.g. values "D1", null, "D2" give ["D1",
                // "D2"].
                deviceInfoCodeList = reDomainSupQueryResult.getList().stream().filter(e -> null != e.getUserinfoQuaVaule()).map(UmUserinfoQuaDomain::getUserinfoQuaVaule).collect(Collectors.toList());
            }
            // With no bound codes the device query is skipped and the empty result at the end is
            // returned.
            if (ListUtil.isNotEmpty(deviceInfoCodeList)){
                // Replaces any deviceCode the client sent with the joined bound codes, e.g.
                // "D1,D2".
                param.put("deviceCode", String.join(",", deviceInfoCodeList));
                SupQueryResult<RsDeviceInfoReDomain> supQueryResult = rsDeviceInfoService.queryDeviceInfoPage(param);
                if (null != supQueryResult && null != supQueryResult.getList()){
                    for (RsDeviceInfoReDomain infoReDomain : supQueryResult.getList()) {
                        // Exactly the device whose code equals the session's userMsg gets choice
                        // true; every other returned device gets false.
                        if (infoReDomain.getDeviceCode().equals(userSession.getUserMsg())){
                            infoReDomain.setChoice(true);
                        } else {
                            infoReDomain.setChoice(false);
                        }
                    }
                }
                // Returned as the service gave it, even when it is null.
                return supQueryResult;
            }
        } else {
            // A session without a Pcode falls through to the empty result below.
            logger.error(CODE + ".queryUserDeviceInfoPage", "userPcode is null");
        }
        return new SupQueryResult<RsDeviceInfoReDomain>();
    }

    /**
     * 更新设备管理状态
     * @param deviceId 对象编号
     * @param dataState 要修改的状态
     * @param oldDataState 原状态
     * @return 返回描述
     */
    @RequestMapping(value = "updateDeviceInfoState.json", name = "更新设备管理状态")
    @ResponseBody
    public HtmlJsonReBean updateDeviceInfoState(String deviceId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(deviceId)) {
            logger.error(CODE + ".updateDeviceInfoState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The id arrives as text and is parsed here; a non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        return rsDeviceInfoService.updateDeviceInfoState(Integer.valueOf(deviceId), dataState, oldDataState);
    }

    /**
     * 查询商品适用设备分页列表
     * @param request 参数
     * @return 分页列表
     */
    @RequestMapping(value = "queryApplyDeviceInfoPage.json", name = "查询当前商品适用设备分页列表")
    @ResponseBody
    public SupQueryResult<RsDeviceInfoReDomain> queryApplyDeviceInfoPage(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        // The flags are added only when a goodsCode parameter was sent.
        if (null != param && param.containsKey("goodsCode")) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".queryApplyDeviceInfoPage", "userSession is null");
            return new SupQueryResult<RsDeviceInfoReDomain>();
        }
        String userPcode = userSession.getUserPcode();
        if (null != userPcode) {
            Map<String, Object> queryMap = new HashMap<>();
            // goodsCode is copied from the request map, so a request without it queries relations
            // with a null goods code.
            queryMap.put("goodsCode", param.get("goodsCode"));
            queryMap.put("tenantCode", getTenantCode(request));
            // Each relation's goodsRelGcode is then used as a device code when searching the
            // user's binding entries.
            SupQueryResult<RsGoodsRelReDomain> relReDomainSupQueryResult = rsGoodsOtherService.queryGoodsRelPage(queryMap);
            if (null == relReDomainSupQueryResult || null == relReDomainSupQueryResult.getList()){
                return new SupQueryResult<RsDeviceInfoReDomain>();
            }
            // Null goodsRelGcode values are dropped; with none left, the method falls through to
            // the empty result.
            List<String> goodsRelGcodeList = relReDomainSupQueryResult.getList().stream().filter(e -> null != e.getGoodsRelGcode()).map(RsGoodsRelDomain::getGoodsRelGcode).collect(Collectors.toList());
            if (ListUtil.isNotEmpty(goodsRelGcodeList)){
                Map<String, Object> userinfoQuaParam = new HashMap<>();
                userinfoQuaParam.put("tenantCode", getTenantCode(request));
                userinfoQuaParam.put("userinfoCode", userPcode);
                userinfoQuaParam.put("userinfoQuaKey", "deviceCode");
                // The relation codes go in as one comma-joined value, e.g. relations "D1" and "D3"
                // give "D1,D3".
                userinfoQuaParam.put("userinfoQuaVaule", String.join(",", goodsRelGcodeList));
                SupQueryResult<UmUserinfoQuaReDomain> reDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(userinfoQuaParam);
                logger.info(CODE + ".queryApplyDeviceInfoPage", "reDomainSupQueryResult is " + JsonUtil.buildNormalBinder().toJson(reDomainSupQueryResult));
                List<String> deviceInfoCodeList = new ArrayList<>();
                if (null != reDomainSupQueryResult && null != reDomainSupQueryResult.getList()){
                    // Bound codes from the matching entries, nulls removed; e.g. if only "D1"
                    // comes back, the device query below uses deviceCode "D1".
                    deviceInfoCodeList = reDomainSupQueryResult.getList().stream().filter(e -> null != e.getUserinfoQuaVaule()).map(UmUserinfoQuaDomain::getUserinfoQuaVaule).collect(Collectors.toList());
                }
                if (ListUtil.isNotEmpty(deviceInfoCodeList)){
                    // As in queryUserDeviceInfoPage, this replaces any client-sent deviceCode
                    // before the device page is queried.
                    param.put("deviceCode", String.join(",", deviceInfoCodeList));
                    SupQueryResult<RsDeviceInfoReDomain> supQueryResult = rsDeviceInfoService.queryDeviceInfoPage(param);
                    if (null != supQueryResult && null != supQueryResult.getList()){
                        for (RsDeviceInfoReDomain infoReDomain : supQueryResult.getList()) {
                            // Marks the device equal to the session's userMsg as chosen, the same
                            // rule as queryUserDeviceInfoPage.
                            if (infoReDomain.getDeviceCode().equals(userSession.getUserMsg())){
                                infoReDomain.setChoice(true);
                            } else {
                                infoReDomain.setChoice(false);
                            }
                        }
                    }
                    return supQueryResult;
                }
            }
        } else {
            logger.error(CODE + ".queryApplyDeviceInfoPage", "userPcode is null");
        }
        // Reached when there is no Pcode, no relation code or no matching binding; callers get an
        // empty result, not an error.
        return new SupQueryResult<RsDeviceInfoReDomain>();
    }
}
