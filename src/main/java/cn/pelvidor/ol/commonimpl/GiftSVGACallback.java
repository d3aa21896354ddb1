package cn.pelvidor.ol.commonimpl;

import com.opensource.svgaplayer.SVGACallback;

/**
 * 树洞礼物盒 SVGA 动画回调 空实现
 */
public class GiftSVGACallback implements SVGACallback {

    public void onPause() {

    }

    public void onFinished() {

    }

    public void onRepeat() {

    }

    public void onStep(int frame, double percentage) {

    }
}
