/*
 * Checks the submit prompt, the local top-five rules and the entry form, using a file-backed
 * record store that survives a restart inside one test. The @Before method deletes the directory
 * where the file store is kept, so every test starts from the default table of "---" names and
 * zero scores. Most tests first reach the scorecard with a final score of 11 and then drive the
 * form through its fields and commands.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/** The submit prompt, the local top five and its entry form, kept in a record store on disk. */
public class ScoreTableTest extends MidletHarness {

    @Before
    public void forgetSavedScores() {
        // Removing this directory drops any record store an earlier test saved under the file
        // option.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    static void delete(File file) {
        // listFiles returns null for a plain file or a missing path. Children are deleted first,
        // because File.delete fails on a directory that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /** A played game on the Scorecard: 1 point and $10, so the final score is 11. */
    void toScorecard() {
        toPlay();
        loseAllHealth();
        // Sixty ticks after health runs out, the game-over picture gives way to the scorecard.
        tick(60);
        assertEquals(11, midlet.playCanvas.finalScore);
    }

    /** Overrides the harness start so that every start of a test keeps the same record store. */
    @Override
    void start() {
        // The file option stores records on disk, so a second start() in the same test reads back
        // what the first one saved.
        start("file");
    }

    void type(String name, String email, String country) throws Exception {
        ((TextField) field(midlet.submitForm, "nameField")).setString(name);
        ((TextField) field(midlet.submitForm, "emailField")).setString(email);
        ((TextField) field(midlet.submitForm, "countryField")).setString(country);
    }

    @Test
    public void promptOffersFormOnYesAndOnNoOnlyForATopFiveScore() {
        toScorecard();
        press(-5);
        assertEquals(29, midlet.menuScreen.state);
        // The left soft key, yes, opens the form with online submission.
        press(-6);
        assertSame(midlet.submitForm, current());
        assertTrue(midlet.submitForm.submitOnline);

        midlet.display.setCurrent(midlet.menuScreen);
        midlet.menuScreen.state = 29;
        // The right soft key, no, still opens the form, for the local table only, because 11 beats
        // the default zeros.
        press(-7);
        assertSame(midlet.submitForm, current());
        assertFalse(midlet.submitForm.submitOnline);

        midlet.display.setCurrent(midlet.menuScreen);
        midlet.menuScreen.state = 29;
        // A score equal to the fifth entry does not qualify, so no returns straight to the main
        // menu.
        midlet.scoreTable.scores = new int[] { 50, 40, 30, 20, 11 };
        press(-7);
        assertSame(midlet.menuScreen, current());
        assertEquals(2, midlet.menuScreen.state);
    }

    @Test
    public void okSortsScoreInAndSavesAndNextStartReadsBack() throws Exception {
        toScorecard();
        press(-5, -7);
        command(midlet.submitForm, "okCommand");
        // An empty name leaves the form shown and the table unchanged.
        assertSame("an empty name does nothing", midlet.submitForm, current());
        assertEquals(0, midlet.scoreTable.scores[0]);
        type("Ann Lee", "ann@example.org", "Chile");
        command(midlet.submitForm, "okCommand");
        assertSame(midlet.menuScreen, current());
        assertEquals(2, midlet.menuScreen.state);

        start();
        assertEquals("Ann Lee", midlet.scoreTable.names[0]);
        assertEquals(11, midlet.scoreTable.scores[0]);
        // The saved entry prefills all three fields after a restart.
        assertEquals("Ann Lee", ((TextField) field(midlet.submitForm, "nameField")).getString());
        assertEquals("ann@example.org", ((TextField) field(midlet.submitForm, "emailField")).getString());
        assertEquals("Chile", ((TextField) field(midlet.submitForm, "countryField")).getString());

        // Cancel returns to the menu and keeps the table.
        midlet.display.setCurrent(midlet.submitForm);
        command(midlet.submitForm, "cancelCommand");
        assertSame(midlet.menuScreen, current());
        assertEquals(11, midlet.scoreTable.scores[0]);
    }

    @Test
    public void newScoreGoesBelowEqualScoresAndPushesTheLastOut() throws Exception {
        toScorecard();
        midlet.scoreTable.scores = new int[] { 50, 11, 9, 8, 7 };
        midlet.scoreTable.names = new String[] { "a", "b", "c", "d", "e" };
        press(-5, -7);
        type("new", "", "");
        command(midlet.submitForm, "okCommand");
        // The new 11 goes after the existing 11, and the old fifth score, 7, drops out.
        assertArrayEquals(new int[] { 50, 11, 11, 9, 8 }, midlet.scoreTable.scores);
        assertArrayEquals(new String[] { "a", "b", "new", "c", "d" }, midlet.scoreTable.names);
    }

    @Test
    public void topScoreShowsTheSavedTableAfterARestart() throws Exception {
        toScorecard();
        press(-5, -7);
        // "::" also separates the saved name, email and country.
        type("Bo::x", "c::d", "");
        command(midlet.submitForm, "okCommand");

        start();
        toMenu();
        // Down three times reaches entry 3, the Top Score page, state 13.
        press(-2, -2, -2, -5);
        tick(1);
        assertEquals(13, midlet.menuScreen.state);
        assertEquals("Bo::x", midlet.scoreTable.names[0]);
        assertEquals(11, midlet.scoreTable.scores[0]);
        press(-5);
        assertEquals(2, midlet.menuScreen.state);
    }
}
