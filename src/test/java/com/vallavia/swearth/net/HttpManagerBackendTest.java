package com.vallavia.swearth.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import backend.Accounts;
import backend.LocalBackend;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.swearth.bean.LoginReturnBean;
import com.vallavia.swearth.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;

import rxhttp.wrapper.exception.ParseException;

/** Logins through HttpManager against the stand-in backend, over https through the proxy settings. */
public class HttpManagerBackendTest {

    @Before
    public void pointAtBackend() throws Exception {
        LocalBackend.start();
    }

    /** The body NormalLoginActivity sends: password = md5(account + "_" + md5(password)). */
    private static JSONObject passwordLogin(String account, String password) throws Exception {
        JSONObject json = new JSONObject();
        json.put("user_name", account);
        json.put("password", ToolUtils.stringMD5(account + "_" + ToolUtils.stringMD5(password)));
        json.put("terminal", "app");
        return json;
    }

    @Test
    public void passwordLoginGivesTheAccountsAk() throws Exception {
        LoginReturnBean.ResultDTO result = HttpManager.login(passwordLogin("demo", "demo123")).blockingFirst();

        assertEquals("demo", result.getUser_info().getAccount());
        assertEquals(1001, Accounts.byAk(result.getAk()).getIntValue("data_id"));
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() throws Exception {
        try {
            HttpManager.login(passwordLogin("demo", "wrong")).blockingFirst();
            fail("a wrong password must not log in");
        } catch (RuntimeException e) {
            // ResponseParser: a status other than $SUCCESS is a ParseException with the server's message
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ParseException);
            assertEquals("用户名或密码错误", new ErrorInfo(e.getCause()).getErrorMsg());
        }
    }

    @Test
    public void smsCodeLoginWithTheIssuedCode() {
        JSONObject send = new JSONObject();
        send.put("op", "send_login_ver_code");
        send.put("reciever", "13800000000");
        HttpManager.getLoginCode(send).blockingFirst();
        JSONObject login = new JSONObject();
        login.put("cellphone", "13800000000");
        login.put("code", Accounts.codes.get("13800000000"));
        login.put("terminal", "app");

        LoginReturnBean.ResultDTO result = HttpManager.loginByCode(login).blockingFirst();

        assertEquals(1001, result.getUser_info().getData_id());
        assertEquals("demo", Accounts.byAk(result.getAk()).getString("account"));
    }
}
