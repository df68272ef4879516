/*
 * Base for handlers: reads the tenant from the tenantCode parameter and the signed-in user from
 * the session attribute userSession, and turns request parameters into the map the services filter
 * on; each subclass names its context and logs through CodeLogger.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 控制器基类
 */
public abstract class SpringmvcController {

    /** 登录时存放UserSession的会话属性名 */
    protected static final String USER_SESSION = "userSession";

    protected final CodeLogger logger = new CodeLogger();

    protected abstract String getContext();

    protected String getTenantCode(HttpServletRequest request) {
        return request.getParameter("tenantCode");
    }

    protected UserSession getUserSession(HttpServletRequest request) {
        // Passing false keeps a signed-out request from creating a session; the result is then
        // null.
        HttpSession session = request.getSession(false);
        return null == session ? null : (UserSession) session.getAttribute(USER_SESSION);
    }

    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<>();
        // Keeps only the first value of a repeated parameter.
        request.getParameterMap().forEach((key, values) -> param.put(key, values[0]));
        param.put("tenantCode", getTenantCode(request));
        return param;
    }

    /** 按日志编码与信息记录 */
    protected class CodeLogger {

        /**
         * Named after the concrete subclass, since getClass runs on the outer instance.
         */
        private final Logger log = Logger.getLogger(SpringmvcController.this.getClass().getName());

        public void info(String code, String message) {
            log.info(code + " " + message);
        }

        public void error(String code, String message) {
            log.severe(code + " " + message);
        }
    }
}
