package cn.pelvidor.ol.ui.base;

/**
 * View contract for screens that display short messages.
 */
public interface IBaseView {

    /**
     * 显示信息
     *
     * @param msg 信息内容
     */
    void showToast(String msg);
}
