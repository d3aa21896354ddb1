package cn.pelvidor.ol.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.rn.module.BaseReactModule;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调页面 (微信 SDK 约定的包名和类名), 支付结果交给 RN
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && BaseReactModule.mOnWeChatLoginListener != null) {
            BaseReactModule.mOnWeChatLoginListener.onWeChatPay(resp.errCode, resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功" : "支付失败");
        }
    }
}
