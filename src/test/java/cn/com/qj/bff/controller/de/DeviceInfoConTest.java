/*
 * Drives the device handlers through MockMvc over the application's own WebConfig, so real
 * services with their in-memory maps and JSON files answer every call. The context, and so the
 * service state, is shared across tests, while JUnit makes a new instance, and so a null session,
 * for each test. call posts for tenant T1, save adds a device and reads its id from the service,
 * bind adds and binds devices, and signIn puts a UserSession into a mock session that later calls
 * carry.
 */
package cn.com.qj.bff.controller.de;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.service.de.RsDeviceInfoService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.WebConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/** The handlers on the app's own configuration; each test has its own device codes. */
@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration(classes = WebConfig.class)
public class DeviceInfoConTest {

    @Autowired
    private WebApplicationContext context;
    @Autowired
    private RsDeviceInfoService rsDeviceInfoService;
    @Autowired
    private UserService userService;
    /** The signed-in user's session, none when null. */
    private MockHttpSession session;

    /** Calls a handler for tenant T1 with name, value pairs. */
    private ResultActions call(String handler, String... params) throws Exception {
        // The base controller copies this tenantCode into every parameter map.
        MockHttpServletRequestBuilder request = post("/web/rs/deviceInfo/" + handler).param("tenantCode", "T1");
        // params must come as name and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // A fresh MockMvc is built for each call over the same context, so stored devices and
        // bindings carry over.
        return MockMvcBuilders.webAppContextSetup(context).build()
                .perform(null == session ? request : request.session(session));
    }

    private static ResultMatcher is(String path, Object value) {
        return jsonPath(path).value(value);
    }

    private String save(String deviceCode, String deviceName) throws Exception {
        call("saveDeviceInfo.json", "deviceCode", deviceCode, "deviceName", deviceName).andExpect(is("$.success", true));
        // The save result carries only success, code and message, so the id comes from the service
        // by tenant and code.
        return rsDeviceInfoService.getDeviceInfoByCode("T1", deviceCode).getDeviceId().toString();
    }

    /** Adds the devices and binds them to the signed-in user. */
    private void bind(String... deviceCodes) throws Exception {
        for (String deviceCode : deviceCodes) {
            save(deviceCode, deviceCode);
            call("saveUserDeviceInfo.json", "deviceCode", deviceCode).andExpect(is("$.success", true));
        }
    }

    /** Signs in as sign-in does; the userinfo code is the user code here. */
    private void signIn(String userCode, String userMsg) {
        UserSession userSession = new UserSession();
        userSession.setUserCode(userCode);
        userSession.setUserPcode(userCode);
        userSession.setUserMsg(userMsg);
        session = new MockHttpSession();
        // Same name as the base class's USER_SESSION attribute, which getUserSession reads.
        session.setAttribute("userSession", userSession);
    }

    @Test
    public void saveAndGetDevice() throws Exception {
        String deviceId = save("S1", "Scale");
        call("getDeviceInfo.json", "deviceId", deviceId).andExpect(is("$.deviceCode", "S1")).andExpect(is("$.dataState", 0));
        // An empty deviceId is expected to give an empty body.
        call("getDeviceInfo.json", "deviceId", "").andExpect(content().string(""));
    }

    @Test
    public void updateDevice() throws Exception {
        String deviceId = save("U1", "Old");
        call("updateDeviceInfo.json", "deviceId", deviceId, "deviceName", "New").andExpect(is("$.success", true));
        call("getDeviceInfo.json", "deviceId", deviceId).andExpect(is("$.deviceName", "New")).andExpect(is("$.deviceCode", "U1"));
        // Expects the counter never to reach 99999 in one run.
        call("updateDeviceInfo.json", "deviceId", "99999").andExpect(is("$.msg", "设备信息不存在"));
    }

    @Test
    public void deleteDevice() throws Exception {
        String deviceId = save("X1", "Gone");
        call("deleteDeviceInfo.json", "deviceId", deviceId).andExpect(is("$.success", true));
        // The second delete finds nothing to remove.
        call("deleteDeviceInfo.json", "deviceId", deviceId).andExpect(is("$.msg", "设备信息不存在"));
    }

    @Test
    public void moveDeviceStateOnlyFromOldState() throws Exception {
        String deviceId = save("M1", "Moved");
        call("updateDeviceInfoState.json", "deviceId", deviceId, "dataState", "1", "oldDataState", "0")
                .andExpect(is("$.success", true));
        // Still naming old state 0 fails, because the first call moved the state to 1.
        call("updateDeviceInfoState.json", "deviceId", deviceId, "dataState", "2", "oldDataState", "0")
                .andExpect(is("$.success", false));
    }

    @Test
    public void queryDevicesByCodesFuzzyNameAndPage() throws Exception {
        save("Q1", "Red lamp");
        save("Q2", "Blue lamp");
        save("Q3", "Red chair");
        save("Q4", "Red bed");
        // Q1, Q2 and Q3 pass the code list; Red keeps Q1 and Q3 as a name part, so the total is 2;
        // page 2 of rows 1 starts at index 1, which is Q3 in id order.
        call("queryDeviceInfoPage.json", "deviceCode", "Q1,Q2,Q3", "deviceName", "Red", "page", "2", "rows", "1")
                .andExpect(is("$.total", 2)).andExpect(is("$.list[0].deviceCode", "Q3"));
    }

    @Test
    public void myDevicesNeedSignIn() throws Exception {
        // Without signIn the request has no session: binding reports the user not signed in, and
        // listing gives none.
        call("saveUserDeviceInfo.json", "deviceCode", "S1").andExpect(is("$.msg", "用户未登录"));
        call("queryUserDeviceInfoPage.json").andExpect(is("$.total", 0));
    }

    @Test
    public void bindDevice() throws Exception {
        signIn("u2", null);
        bind("B1");
        // Looks for B1 by code, since u2 keeps bindings from other tests in the shared context.
        call("queryUserDeviceInfoPage.json").andExpect(jsonPath("$.list[?(@.deviceCode=='B1')]").exists());
        // B9 was never saved, so it cannot be bound.
        call("saveUserDeviceInfo.json", "deviceCode", "B9").andExpect(is("$.msg", "设备信息不存在"));
    }

    @Test
    public void unbindDevice() throws Exception {
        signIn("u2", null);
        bind("N1");
        String deviceId = rsDeviceInfoService.getDeviceInfoByCode("T1", "N1").getDeviceId().toString();
        call("deleteUserDeviceInfo.json", "deviceId", deviceId).andExpect(is("$.success", true));
        // Unbinding again finds no binding.
        call("deleteUserDeviceInfo.json", "deviceId", deviceId).andExpect(is("$.msg", "设备信息未绑定"));
    }

    @Test
    public void chooseCurrentDeviceAndListChoice() throws Exception {
        signIn("u2", null);
        bind("C1", "C2");
        call("saveNowDeviceInfo.json", "deviceCode", "C2").andExpect(is("$.success", true));
        // Signs in again with u2's userMsg as stored after the choice, so the listing sees it in
        // the session.
        signIn("u2", userService.getUserByCode("u2", "T1").getUserMsg());
        call("queryUserDeviceInfoPage.json").andExpect(is("$.list[?(@.deviceCode=='C1')].choice", false))
                .andExpect(is("$.list[?(@.deviceCode=='C2')].choice", true));
        signIn("nobody", null);
        // Expects the user file to have no user named nobody in T1.
        call("saveNowDeviceInfo.json", "deviceCode", "C1").andExpect(is("$.msg", "用户信息不存在"));
    }

    @Test
    public void listBoundDevicesThatGoodsFits() throws Exception {
        signIn("u1", null);
        bind("D1", "D3");
        // Expects G1 to fit D1 but not D3 in the links file, so one of u1's two bindings is
        // listed, and it is not chosen.
        call("queryApplyDeviceInfoPage.json", "goodsCode", "G1").andExpect(is("$.total", 1))
                .andExpect(is("$.list[0].deviceCode", "D1")).andExpect(is("$.list[0].choice", false));
    }

    @Test
    public void goodsFittingNoBoundDeviceListsNone() throws Exception {
        signIn("u2", null);
        bind("F1");
        // u2 also holds bindings from other tests, and the expectation needs G1 to fit none of
        // them.
        call("queryApplyDeviceInfoPage.json", "goodsCode", "G1").andExpect(is("$.total", 0));
    }
}
