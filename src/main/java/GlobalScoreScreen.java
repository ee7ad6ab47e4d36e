import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/**
 * Global Scorecard: fetches the best scores of all players from the score server and lists them.
 */
public final class GlobalScoreScreen extends FullCanvas {
    Mrsteel160 midlet;
    /**
     * Set to 1 on each opening. Below 10 the wait text shows and each tick adds one; at 10 the
     * scores are fetched, so the wait text shows before the blocking request.
     */
    int fetchTicks;
    boolean failed;
    int count;
    String[] names = new String[5];
    String[] scores = new String[5];

    public GlobalScoreScreen(Mrsteel160 midlet) {
        this.midlet = midlet;
    }

    final void tick() {
        if (fetchTicks > 0 && fetchTicks < 10 && ++fetchTicks == 10) {
            fetchScores();
        }
        repaint();
    }

    /**
     * The server answers one "name score" line per entry, best first, at most five.
     */
    private void fetchScores() {
        count = 0;
        failed = false;
        HttpConnection h = null;
        try {
            h = (HttpConnection) Connector.open("http://www.scores.example/backend/scoreretrieval.asp?game=Mrsteel&series=N40_128_160");
            // An error status fails as ScoreSubmitForm's does.
            if (h.getResponseCode() >= HttpConnection.HTTP_BAD_REQUEST) throw new IOException("HTTP " + h.getResponseCode());
            InputStreamReader in = new InputStreamReader(h.openInputStream(), "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int ch = in.read(); ch != -1 && count < 5; ch = in.read()) {
                if (ch != '\n') {
                    line.append((char) ch);
                    continue;
                }
                String text = line.toString().trim();
                int space = text.lastIndexOf(' ');
                if (space > 0) {
                    names[count] = text.substring(0, space);
                    scores[count] = text.substring(space + 1);
                    count++;
                }
                line.setLength(0);
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            failed = true;
        } finally {
            try {
                if (h != null) h.close();
            } catch (IOException ex) {
            }
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 128, 160);
        graphics.drawImage(midlet.menuScreen.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (fetchTicks < 10) {
            TextRenderer.drawText(graphics, "Please wait...", 64, 70, 20, TextRenderer.normalSheet);
        } else if (failed) {
            TextRenderer.drawText(graphics, "Connection Failed", 64, 70, 20, TextRenderer.normalSheet);
        } else {
            // Laid out as the Top Score screen: a header row, then one row per entry.
            TextRenderer.drawText(graphics, "Top5", 30, 60, 20, TextRenderer.selectedSheet);
            TextRenderer.drawText(graphics, "Name", 60, 60, 20, TextRenderer.selectedSheet);
            TextRenderer.drawText(graphics, "Score", 96, 60, 20, TextRenderer.selectedSheet);
            for (int row = 0; row < count; row++) {
                TextRenderer.drawText(graphics, (row + 1) + "", 30, 74 + row * 14, 20, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, names[row], 60, 74 + row * 14, 20, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, scores[row], 96, 74 + row * 14, 20, TextRenderer.normalSheet);
            }
        }
        TextRenderer.drawText(graphics, "Back", 110, 150, 20, TextRenderer.normalSheet);
    }

    public final void keyPressed(int key) {
        // The right soft key returns to the main menu.
        if (key == -7) {
            midlet.menuScreen.state = 2;
            midlet.gameTicker.mode = 0;
            midlet.display.setCurrent(midlet.menuScreen);
        }
    }
}
