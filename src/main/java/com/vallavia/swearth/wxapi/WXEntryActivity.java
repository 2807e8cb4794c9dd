/*
 * Receives WeChat callbacks through the open SDK: the launching or new intent goes to
 * handleIntent, which calls onReq or onResp on this activity.
 */
package com.vallavia.swearth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallavia.swearth.utils.WeChatShareUtils;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;

/**
 * WeChat answers here. A granted login posts its auth code as event 1006 (handled by the code
 * login screen); every answer closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatShareUtils.APP_ID, false);
        // handleIntent returns false for an intent it can't read, and the screen then closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the latest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins and share results post nothing. The cast is valid because the
        // type is checked first.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusUtils.post(new EventMessage<>(EventCode.WECHAT_AUTH_CODE, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
