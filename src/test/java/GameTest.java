/*
 * Plays the MIDlet through its menu and play screens with keys and hand-run ticks from
 * MidletHarness, checking state numbers, fields and the current displayable after each step. Every
 * test begins with start() or toPlay(), so each one runs on a freshly started MIDlet with an
 * in-memory record store. Key codes are the Nokia FullCanvas ones: -1 up, -2 down, -3 left, -4
 * right, -5 select, -6 left soft key, -7 right soft key. The menu states met here include 2 main
 * menu, 10 intro text, 21 diet, 24 energy menu and 25 scorecard.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu canvas and the play canvas, played from the MIDlet's start. */
public class GameTest extends MidletHarness {

    /** A player that records the calls made to it. */
    static Player recorder(List<String> calls) {
        // Methods returning int, such as getState, get 0 because a null return cannot be unboxed
        // to int; the others get null.
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class },
                (proxy, method, args) -> {
                    // Only the method name is kept, so the tests check just whether start or stop
                    // was called.
                    calls.add(method.getName());
                    return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                });
    }

    @Test
    public void startShowsLoadingBarThenIntroWithTuneThenMenu() {
        start();
        List<String> tune = new ArrayList<>();
        // The recorder is swapped in before any intro tick, so the tune's start call lands in the
        // list.
        midlet.menuScreen.introPlayer = recorder(tune);
        assertSame(midlet.menuScreen, current());
        // Each loading tick adds 5 until 70. With loadProgress at 20, (70 - 20) / 5 = 10: nine
        // ticks keep state 0 and the tenth reaches the intro, state 1.
        int paintsLeft = (70 - midlet.menuScreen.loadProgress) / 5;
        tick(paintsLeft - 1);
        assertEquals(0, midlet.menuScreen.state);
        tick(1);
        assertEquals(1, midlet.menuScreen.state);
        tick(1);
        assertTrue(tune.contains("start"));
        press(-5);
        assertEquals(2, midlet.menuScreen.state);
        assertTrue(tune.contains("stop"));
    }

    @Test
    public void mainMenuCursorWrapsAndSelectOpensEntry() {
        start();
        toMenu();
        press(-1);
        // The menu has seven entries, so up from entry 0 wraps to 6 and down from 6 wraps back to
        // 0.
        assertEquals(6, midlet.menuScreen.cursor);
        press(-2);
        assertEquals(0, midlet.menuScreen.cursor);
        // 56 and 50 are the MIDP codes of the 8 and 2 keys; the three presses move the cursor from
        // 0 to 1.
        press(56, 56, 50);
        assertEquals(1, midlet.menuScreen.cursor);
        press(-5);
        assertEquals(11, midlet.menuScreen.state);
    }

    @Test
    public void dietKeepsCaloriesAndScaleLeadsBackOrToTheGym() {
        start();
        toMenu();
        press(-5);
        assertEquals(10, midlet.menuScreen.state);
        tick(1);
        press(-5);
        assertEquals(21, midlet.menuScreen.state);
        // Selecting twice unchecks; the total follows.
        press(-5);
        // The first food on page one is worth 440 calories.
        assertEquals(440, midlet.menuScreen.totalCalories);
        press(-5);
        assertEquals(0, midlet.menuScreen.totalCalories);
        // Up from the first food wraps to CHOOSE DIET on page two.
        press(-1);
        assertEquals(1, midlet.menuScreen.dietPage);
        press(-5);
        assertEquals(22, midlet.menuScreen.state);
        tick(1);
        press(-5);
        // With 0 calories chosen, the scale says the intake is too low and select returns to page
        // one of the diet.
        assertEquals("Too Low! leads back to the diet", 21, midlet.menuScreen.state);
        assertEquals(0, midlet.menuScreen.dietPage);
        // Two foods on page two and two on page one: 259 + 75 + 440 + 239 = 1013 calories.
        press(-1, -1, -5, -1, -5, -2, -2, -2, -5, -2, -5);
        assertEquals(1013, midlet.menuScreen.totalCalories);
        // Up twice from the food reached above lands on the scale entry; arrowPos is the scale
        // needle for 1013 calories.
        press(-1, -1, -5);
        assertEquals(44, midlet.menuScreen.arrowPos);
        tick(1);
        press(-5);
        tick(1);
        assertSame(midlet.playCanvas, current());
        assertEquals(1, midlet.gameTicker.mode);
        // The calorie total sets the starting health: 1013 gives 6, while toPlay's 1147 gives 11.
        assertEquals(6, midlet.playCanvas.health);
    }

    @Test
    public void playScoresSweepsPaysBonusesCostsHealthAndEndsOnBeats() {
        toPlay();
        PlayCanvas play = midlet.playCanvas;
        // Until select starts the level, key presses leave frame at 0.
        press(-4);
        assertEquals("keys do nothing before select", 0, play.frame);
        press(-5);
        assertTrue(play.started);
        press(-4, -4);
        assertEquals("the right key alone does not move", 0, play.frame);
        // sweep presses left and right once per frame up to frameLimit, six in level one. Those 12
        // presses cost one health, so 11 becomes 10.
        sweep();
        assertEquals(1, play.points);
        // The first point pays a $10 bonus.
        assertEquals(10, play.cash);
        assertEquals("12 presses cost one health", 10, play.health);
        sweep();
        assertEquals(2, play.points);
        assertEquals("no bonus at 2 points", 10, play.cash);
        play.points = 9;
        // Raising points to 9 makes this sweep reach 10, which pays another $10.
        sweep();
        assertEquals(20, play.cash);
        // Fifteen ticks of 60 ms make 900 ms, and take one second off the 60-second clock.
        tick(15);
        assertEquals(59, play.timeLeft);
        // Setting both to 1 makes the next 15-tick step end the level. l1Best and totalScore then
        // hold its 10 points, and the menu's level advances to 1.
        play.timeLeft = 1;
        play.beats = 1;
        tick(15);
        assertTrue(play.levelDone);
        assertEquals(10, play.l1Best);
        assertEquals(10, play.totalScore);
        assertEquals(1, midlet.menuScreen.level);
    }

    @Test
    public void rightSoftKeyPausesAndResumes() throws Exception {
        toPlay();
        press(-5);
        // The right soft key toggles pause. While paused, neither ticks nor sweeps change the
        // clock or the points.
        press(-7);
        assertTrue(midlet.playCanvas.paused);
        tick(30);
        assertEquals(60, midlet.playCanvas.timeLeft);
        sweep();
        assertEquals(0, midlet.playCanvas.points);
        press(-7);
        tick(30);
        // Thirty ticks after resuming take two seconds off, 60 to 58.
        assertEquals(58, midlet.playCanvas.timeLeft);
        // The phone pausing and resuming the MIDlet, as on a call, keeps the game.
        sweep();
        // MicroEmulator's pauseApp and startApp calls, as the phone makes them, must bring back
        // the same canvas with its points.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(midlet.playCanvas, current());
        assertEquals(1, midlet.playCanvas.points);
    }

    @Test
    public void leftSoftKeyOpensPauseMenu() {
        toPlay();
        press(-5);
        sweep();
        // The left soft key shows the pause menu, state 3, with Continue Game selected.
        press(-6);
        assertSame(midlet.menuScreen, current());
        assertEquals(3, midlet.menuScreen.state);
        // Continue Game resumes the same game.
        press(-5);
        // Two ticks pass before the play canvas is current again.
        tick(2);
        assertSame(midlet.playCanvas, current());
        assertEquals(1, midlet.playCanvas.points);
        // Main menu offers "Continue Game", which resumes it too.
        press(-6, -2, -2, -5);
        tick(1);
        assertEquals(2, midlet.menuScreen.state);
        assertEquals("Continue Game", midlet.menuScreen.mainMenuItems[0]);
        press(-5);
        tick(1);
        assertSame(midlet.playCanvas, current());
        // New Game shows the intro text.
        press(-6, -2, -5);
        tick(2);
        assertEquals(10, midlet.menuScreen.state);
        assertSame(midlet.menuScreen, current());
        // Exit ends the MIDlet.
        toPlay();
        press(-6, -1, -5);
        tick(1);
        // The ticker is run once more without settle, and awaitEnded then polls for the MIDlet to
        // be gone.
        midlet.gameTicker.run();
        awaitEnded();
    }

    @Test
    public void energyMenuRestoresOrContinuesThroughFourLevels() {
        toPlay();
        PlayCanvas play = midlet.playCanvas;
        // Each level shortens the sweep: 6 frames in level one, 4 in levels two and three, and 3
        // in level four.
        int[] frameLimits = { 6, 4, 4, 3 };
        for (int level = 0; level < 4; level++) {
            assertEquals(frameLimits[level], play.frameLimit);
            press(-5);
            sweep();
            play.timeLeft = 1;
            play.beats = 1;
            while (!play.levelDone) tick(1);
            // The extra tick after levelDone moves to the energy menu, state 24, or after the
            // fourth level to the scorecard.
            tick(1);
            if (level == 3) break;
            assertEquals(24, midlet.menuScreen.state);
            assertSame(midlet.menuScreen, current());
            if (level == 0) {
                // Restore Energy: the order shows after 80 paints, and only then does select work.
                press(-5);
                tick(80);
                press(-5);
                assertEquals(40, midlet.menuScreen.state);
                tick(3);
                press(-5);
                assertEquals(23, midlet.menuScreen.state);
                // Roast Chicken costs $9 of the $10 bonus; Pizza ($12) is then beyond the cash.
                int health = play.health;
                // The first select buys Roast Chicken, leaving $1 and 239 calories. The second, on
                // Pizza, changes neither because $12 exceeds the cash.
                press(-2, -5, -2, -5);
                assertEquals(1, play.cash);
                assertEquals(239, midlet.menuScreen.totalCalories);
                // Up three times reaches the entry that eats the order, which adds 8 health.
                press(-1, -1, -1, -5);
                assertEquals(health + 8, play.health);
            } else {
                // Continue Exercise starts the next level at once.
                press(-2, -5);
            }
            tick(2);
            assertSame(play, current());
            assertEquals(60, play.timeLeft);
            // Every new level restarts the clock at 60 seconds and the points at 0.
            assertEquals(0, play.points);
        }
        assertEquals(25, midlet.menuScreen.state);
        assertEquals(1, play.l4Best);
        assertEquals(4, play.totalScore);
        // Each level's first point paid $10, and the Roast Chicken cost $9.
        assertEquals(4 + 40 - 9, play.finalScore);
    }

    @Test
    public void healthAtZeroShowsGameOverThenScorecard() {
        toPlay();
        PlayCanvas play = midlet.playCanvas;
        loseAllHealth();
        assertEquals(0, play.health);
        tick(59);
        // The game-over picture stays for 59 ticks; on the 60th tick the scorecard, state 25,
        // takes over.
        assertEquals(59, play.endTicks);
        assertSame(play, current());
        tick(1);
        assertSame(midlet.menuScreen, current());
        assertEquals(25, midlet.menuScreen.state);
        assertEquals(1, play.l1Best);
        assertEquals(1, play.totalScore);
        // One point plus the $10 first-point bonus makes a final score of 11.
        assertEquals(1 + 10, play.finalScore);
        // Once the game is over, entry 0 reads Start Game again, and select on the scorecard leads
        // to the submit prompt, state 29.
        assertEquals("Start Game", midlet.menuScreen.mainMenuItems[0]);
        press(-5);
        assertEquals(29, midlet.menuScreen.state);
    }

    @Test
    public void instructionsShowAndSelectReturns() {
        start();
        toMenu();
        press(-2, -5);
        tick(1);
        assertEquals(11, midlet.menuScreen.state);
        press(-5);
        assertEquals(2, midlet.menuScreen.state);
    }

    @Test
    public void soundOffSilencesTheKeyClick() {
        start();
        toMenu();
        // Entry 2 toggles sound; the menu stays at state 2 and the entry's label changes to Sound
        // OFF.
        press(-2, -2, -5);
        tick(1);
        assertEquals(2, midlet.menuScreen.state);
        assertEquals("Sound OFF", midlet.menuScreen.mainMenuItems[2]);
        List<String> clicks = new ArrayList<>();
        // The play canvas's key click goes through midiPlayer, so recording it shows whether a
        // click was started.
        midlet.playCanvas.midiPlayer = recorder(clicks);
        midlet.playCanvas.started = true;
        midlet.display.setCurrent(midlet.playCanvas);
        settle();
        press(-3, -4);
        assertFalse(clicks.contains("start"));
        // A soundOff of 0 means sound is on, so the next left and right presses do start the
        // click.
        midlet.menuScreen.soundOff = 0;
        press(-3, -4);
        assertTrue(clicks.contains("start"));
    }

    @Test
    public void aboutShowsAndSelectReturns() {
        start();
        toMenu();
        // Up twice from entry 0 wraps to entry 5, About.
        press(-1, -1, -5);
        tick(1);
        assertEquals(15, midlet.menuScreen.state);
        press(-5);
        assertEquals(2, midlet.menuScreen.state);
    }

    @Test
    public void exitEndsTheMidlet() {
        start();
        toMenu();
        // Up once from entry 0 wraps to entry 6, Exit.
        press(-1, -5);
        midlet.gameTicker.run();
        awaitEnded();
    }

    void awaitEnded() {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, until the emulator's
        // current MIDlet is no longer this one. An interrupt ends the wait early.
        for (int wait = 0; wait < 100 && MIDletBridge.getCurrentMIDlet() == midlet; wait++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                break;
            }
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
