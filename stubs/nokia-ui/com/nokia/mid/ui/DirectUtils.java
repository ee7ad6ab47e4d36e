// Stand-in for the handset's Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// members this game calls, on plain MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    /**
     * The handset wraps the Graphics for its extra drawing calls; this game uses none of them, so
     * the Graphics itself is handed back.
     */
    public static Object getDirectGraphics(Graphics graphics) {
        return graphics;
    }
}
