import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//-----------------------------------------------------------------------------
/**
 *   The main game MIDlet.
 */

public class Mrsteel160 extends MIDlet {
   
    Display display;

    // Components
        Timer timer;
    TextRenderer textRenderer;
    ScoreTable scoreTable;
    HighScoreEntryForm submitForm;
        
    GameTicker gameTicker;
    GymGame menuScreen;
    PlayCanvas playCanvas;
    GlobalScoreScreen globalScoreScreen;
    ScoreSubmitForm submitPointsForm;
        
    public Mrsteel160() {
        display 	= Display.getDisplay(this);
        timer   	= new Timer();
        gameTicker      = new GameTicker(this);
        textRenderer    = new TextRenderer();
        TextRenderer.init();
        // Built before HighScoreEntryForm, whose constructor reads the saved entry from
        // scoreTable.
        scoreTable      = new ScoreTable();
        // Built before PlayCanvas, whose constructor loads level images by menuScreen.level.
        menuScreen      = new GymGame(this);
        submitForm      = new HighScoreEntryForm(this);
        playCanvas      = new PlayCanvas(this);
        globalScoreScreen = new GlobalScoreScreen(this);
        submitPointsForm  = new ScoreSubmitForm(this);
    }

    public void startApp() {
        // On a resume the ticker is already scheduled and the screen shown is kept.
        if (display.getCurrent() != null) return;
        // The ticker runs at once and then every 60 ms until destroyApp cancels the Timer.
        timer.schedule(gameTicker,0,60);
        display.setCurrent(menuScreen);
    }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) { timer.cancel(); }
}
