package cn.pelvidor.ol.wxapi;

/**
 * 微信支付回调页面 (微信 SDK 约定的包名和类名), 与 WXEntryActivity 同样处理, 支付结果交给 RN
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
