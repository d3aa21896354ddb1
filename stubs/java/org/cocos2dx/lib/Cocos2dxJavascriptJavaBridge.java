package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x Java glue's Cocos2dxJavascriptJavaBridge (org.cocos2dx.lib). There is no
 * JavaScript engine here: a script is not run but kept, in the order given, as the engine would queue it;
 * scripts() lists them for whatever stands in for the game. 0 is returned.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> sScripts = Collections.synchronizedList(new ArrayList<>());

    public static int evalString(String value) {
        sScripts.add(value);
        return 0;
    }

    /** The scripts handed to the engine so far, oldest first. */
    public static List<String> scripts() {
        synchronized (sScripts) {
            return new ArrayList<>(sScripts);
        }
    }
}
