package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x Java glue's Cocos2dxJavascriptJavaBridge (org.cocos2dx.lib). There is no
 * JavaScript engine here: the script is not run and 0 is returned.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        return 0;
    }
}
