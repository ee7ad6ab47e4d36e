import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The texts' placement and the diet cursor's colour, drawn as the screens draw them. */
public class TextRendererTest extends MidletHarness {

    /** The leftmost column with ink, and the colour found there, of one text on a white strip. */
    static int[] draw(String text, int x, int anchor, int sheet) {
        Image image = Image.createImage(128, 20);
        TextRenderer.drawText(image.getGraphics(), text, x, 2, anchor, sheet);
        int[] pixels = new int[128 * 20];
        image.getRGB(pixels, 0, 128, 0, 0, 128, 20);
        for (int column = 0; column < 128; column++) {
            for (int row = 0; row < 20; row++) {
                int pixel = pixels[row * 128 + column] & 0xffffff;
                if (pixel != 0xffffff) return new int[] { column, pixel };
            }
        }
        return new int[] { 128, 0xffffff };
    }

    @Test
    public void anchor20CentresOnXAndAnchor0StartsAtX() {
        start();
        int[] centred = draw("Back", 110, 20, TextRenderer.normalSheet);
        int[] started = draw("Back", 110, 0, TextRenderer.normalSheet);
        assertTrue("Back at 110 starts left of 110 when centred", centred[0] < 106);
        assertTrue(started[0] >= 110 && started[0] < 128);
    }

    @Test
    public void dietCursorRowStandsApartFromTheOthers() {
        start();
        assertNotEquals(draw("Fried Egg", 20, 0, TextRenderer.normalSheet)[1],
                draw("Fried Egg", 20, 0, TextRenderer.highlightSheet)[1]);
    }
}
