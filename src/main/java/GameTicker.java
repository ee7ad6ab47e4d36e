import java.util.TimerTask;

/**
 * Drives the screen that is shown, every 60 ms on the MIDlet's Timer. The screens set mode when
 * they switch the display.
 */
public final class GameTicker extends TimerTask {
    Mrsteel160 midlet;
    /**
     * 0 menu canvas, 1 play, 2 global scorecard, 3 online score submission.
     */
    int mode;

    public GameTicker(Mrsteel160 midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        switch (mode) {
            case 0:
                midlet.menuScreen.refresh();
                break;
            case 1:
                midlet.playCanvas.update();
                break;
            case 2:
                midlet.globalScoreScreen.tick();
                break;
            case 3:
                midlet.submitPointsForm.tick();
                break;
        }
    }
}
