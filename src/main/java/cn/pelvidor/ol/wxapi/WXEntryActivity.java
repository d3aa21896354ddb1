package cn.pelvidor.ol.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.rn.module.BaseReactModule;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页面 (微信 SDK 约定的包名和类名), 登录授权和支付结果交给 RN
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (BaseReactModule.mOnWeChatLoginListener == null) {
            return;
        }
        // 授权失败或取消时 code 为空, RN 收到 "失败"
        if (resp instanceof SendAuth.Resp) {
            BaseReactModule.mOnWeChatLoginListener.onWeChatLogin(resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            BaseReactModule.mOnWeChatLoginListener.onWeChatPay(resp.errCode, resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功" : "支付失败");
        }
    }
}
