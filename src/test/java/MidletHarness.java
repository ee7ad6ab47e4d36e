import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet as MicroEmulator does, headless, and steps it: the MIDlet's Timer is cancelled
 * and each tick runs GameTicker by hand, then waits until the display has done what it queued.
 */
abstract class MidletHarness {
    Mrsteel160 midlet;

    void start(String rms) {
        Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "Mrsteel160" });
        midlet = (Mrsteel160) MIDletBridge.getCurrentMIDlet();
        midlet.timer.cancel();
        // A tick the Timer began before the cancel may still be running: let it end.
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
        settle();
    }

    void start() {
        start("memory");
    }

    /** Waits for every event the display has queued, and for those these queue in turn. */
    void settle() {
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            midlet.display.callSerially(done::countDown);
            try {
                if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("display did not settle");
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) {
            midlet.gameTicker.run();
            settle();
        }
    }

    /** A key as the handset sends it, to whatever is shown. */
    void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            settle();
        }
    }

    /** A private field of one of the game's screens. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A form's command, picked as a soft key picks it. */
    void command(Displayable form, String name) throws Exception {
        display().commandAction((Command) field(form, name), form);
        settle();
    }

    Displayable current() {
        return midlet.display.getCurrent();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** From the intro screen to the main menu. */
    void toMenu() {
        while (midlet.menuScreen.state == 0) tick(1);
        press(-5);
        tick(1);
    }

    /** Main menu entry 0, a diet of 1147 calories, and "To the gym": play with health 11. */
    void toPlay() {
        start();
        toMenu();
        press(-5);
        tick(1);
        press(-5);
        for (int food = 0; food < 4; food++) {
            press(-5, -2);
        }
        press(-1, -1, -1, -1, -1, -5);
        tick(1);
        press(-5);
        tick(2);
    }

    /** Starts the level, scores one point and presses on until health runs out. */
    void loseAllHealth() {
        press(-5);
        sweep();
        while (!midlet.playCanvas.finished) press(-3);
    }

    /** One sweep of the frames from 0 up to the level's limit, left then right per frame: a point. */
    void sweep() {
        for (int frame = 0; frame < midlet.playCanvas.frameLimit; frame++) {
            press(-3, -4);
        }
    }
}
