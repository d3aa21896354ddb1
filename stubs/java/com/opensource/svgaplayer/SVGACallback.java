package com.opensource.svgaplayer;

/**
 * Replacement for SVGAPlayer's SVGACallback (com.opensource.svgaplayer, not served): playback events of
 * an SVGAImageView.
 */
public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    /**
     * @param frame      the frame now shown
     * @param percentage how far the animation has run, 0..1
     */
    void onStep(int frame, double percentage);
}
