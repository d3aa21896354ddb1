package cn.pelvidor.ol.ui.base;

/**
 * description: Presenter 基类
 */
public class BasePresenter {
}
