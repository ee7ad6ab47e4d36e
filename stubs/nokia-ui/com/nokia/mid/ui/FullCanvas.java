// Stand-in for the handset's Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// members this game calls, on plain MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that takes the whole screen, soft key rows included, so the soft keys reach keyPressed
 * as raw key codes (-6 left, -7 right).
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
