// Stand-in for the Cocos engine's script bridge (org.cocos2dx.lib, shipped with the engine, not on
// any registry). No script engine runs here: each string the game's script would evaluate is
// printed on its own line.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        System.out.println(value);
        return 1;
    }
}
