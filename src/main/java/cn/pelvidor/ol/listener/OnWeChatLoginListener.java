package cn.pelvidor.ol.listener;

/**
 * 微信登录 / 支付结果
 */
public interface OnWeChatLoginListener {

    /**
     * @param code 授权码，失败时为空
     */
    void onWeChatLogin(String code);

    /**
     * @param errCode 0 -- 成功
     */
    void onWeChatPay(int errCode, String msg);
}
