/*
 * Plain stand-in for the outside sign-in service: signs in a user of UserService by userCode and
 * tenantCode, with no password, and keeps that user's UserSession in the HTTP session.
 */
package cn.com.qj.bff.controller.um;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/web/um")
public class LoginCon extends SpringmvcController {

    @Autowired
    private UserService userService;

    @Override
    protected String getContext() {
        return "login";
    }

    @RequestMapping("login.json")
    @ResponseBody
    public HtmlJsonReBean login(HttpServletRequest request, String userCode) {
        UmUserReDomainBean user = userService.getUserByCode(userCode, getTenantCode(request));
        if (null == user) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户信息不存在");
        }
        UserSession userSession = new UserSession();
        userSession.setUserCode(user.getUserCode());
        userSession.setUserPcode(user.getUserPcode());
        userSession.setUserMsg(user.getUserMsg());
        request.getSession().setAttribute(USER_SESSION, userSession);
        return new HtmlJsonReBean();
    }
}
