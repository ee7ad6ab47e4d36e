/*
 * Checks online score submission and the Global Scorecard against the HTTP server from
 * ScoreServer.start, which each test reaches through the proxy system properties. The @Before
 * method starts a server on a free port and empties its submission list; the @After method stops
 * it and clears the proxy. To make a connection fail, a test points the proxy at a free port where
 * nothing listens, then points it back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Online submission and the Global Scorecard, through the score server stand-in as a proxy. */
public class OnlineScoresTest extends MidletHarness {
    HttpServer server;
    int serverPort;

    static int freePort() throws IOException {
        // Port 0 lets the system pick an unused port. The socket is closed on return, so the port
        // is free but nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Points the emulator's HTTP at the stand-in, or at a port where nothing listens. */
    void proxyTo(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + port);
    }

    @Before
    public void startServer() throws IOException {
        // Clearing the submission list lets each test count only its own submissions.
        ScoreServer.submissions.clear();
        serverPort = freePort();
        server = ScoreServer.start(serverPort);
        proxyTo(serverPort);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the proxy lets later tests in the same JVM connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    String lastItem() {
        // The submit form's status text is its last StringItem.
        return ((StringItem) midlet.submitPointsForm.get(midlet.submitPointsForm.size() - 1)).getText();
    }

    @Test
    public void okSendsTheScoreAndTryAgainRetriesAfterAFailure() throws Exception {
        toPlay();
        loseAllHealth();
        tick(60);
        // Select on the scorecard opens the prompt; the left soft key answers yes, which opens the
        // entry form for online submission.
        press(-5, -6);
        ((TextField) field(midlet.submitForm, "nameField")).setString("Jo é");
        ((TextField) field(midlet.submitForm, "emailField")).setString("jo@example.org");
        ((TextField) field(midlet.submitForm, "countryField")).setString("Côte d'Ivoire");
        command(midlet.submitForm, "okCommand");
        assertSame(midlet.submitPointsForm, current());
        assertEquals(3, midlet.gameTicker.mode);

        proxyTo(freePort());
        command(midlet.submitPointsForm, "okCommand");
        tick(9);
        // The failed attempt sends nothing to the server.
        assertEquals("Connection Failed\n", lastItem());
        assertEquals(0, ScoreServer.submissions.size());

        proxyTo(serverPort);
        command(midlet.submitPointsForm, "tryAgainCommand");
        // The request waits for the ninth tick after the command, so the screen can show its wait
        // text first. No submission is seen until then.
        tick(8);
        assertEquals(0, ScoreServer.submissions.size());
        tick(1);
        assertEquals(1, ScoreServer.submissions.size());
        Map<String, String> sent = ScoreServer.submissions.get(0);
        assertEquals("Mrsteel", sent.get("game"));
        // The space in the name is sent as an underscore, while accented letters arrive unchanged.
        assertEquals("Jo_é", sent.get("name"));
        assertEquals("11", sent.get("score"));
        assertEquals("jo@example.org", sent.get("email"));
        assertEquals("Côte d'Ivoire", sent.get("country"));
        assertSame(midlet.menuScreen, current());
        assertEquals(2, midlet.menuScreen.state);
    }

    @Test
    public void globalScorecardListsServerScoresOrConnectionFailed() throws Exception {
        // The proxy properties set in @Before route these java.net requests to the local server,
        // seeding three scores.
        for (String query : new String[] { "name=Ann&score=7", "name=Bo_Li&score=30", "name=Cy&score=12" }) {
            URL url = new URL("http://www.scores.example/backend/scoresubmission.asp?game=Mrsteel&series=N40_128_160&" + query);
            assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
        }
        start();
        toMenu();
        // Down four times reaches entry 4, whose page, state 14, opens the Global Scorecard on the
        // left soft key.
        press(-2, -2, -2, -2, -5);
        tick(1);
        assertEquals(14, midlet.menuScreen.state);
        press(-6);
        assertSame(midlet.globalScoreScreen, current());
        assertEquals(2, midlet.gameTicker.mode);
        // fetchTicks starts at 1, so the ninth tick brings it to 10 and runs the fetch.
        tick(9);
        assertEquals(3, midlet.globalScoreScreen.count);
        // The server returns the entries best first: 30, 12 and then 7.
        assertEquals("Bo_Li", midlet.globalScoreScreen.names[0]);
        assertEquals("30", midlet.globalScoreScreen.scores[0]);
        assertEquals("Ann", midlet.globalScoreScreen.names[2]);
        press(-7);
        assertSame(midlet.menuScreen, current());
        assertEquals(2, midlet.menuScreen.state);

        // Each opening fetches anew.
        proxyTo(freePort());
        // The cursor is still on entry 4, so select reopens state 14.
        press(-5);
        tick(1);
        press(-6);
        tick(9);
        assertTrue(midlet.globalScoreScreen.failed);
    }
}
