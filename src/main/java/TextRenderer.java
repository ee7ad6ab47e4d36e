import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's texts in the handset's system font. A sheet is one text style, given as its
 * colour.
 */
public final class TextRenderer {
    static int normalSheet;
    static int selectedSheet;
    static int highlightSheet;
    static int playSheet;

    private static Font systemFont;

    static void init() {
        systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        normalSheet = 0x000000;
        selectedSheet = 0x0000a0;
        highlightSheet = 0xd00000;
        playSheet = 0x004000;
    }

    /**
     * Anchor 20 centres the text on x; any other value starts it at x. y is the top of the text.
     */
    static void drawText(Graphics graphics, String text, int x, int y, int anchor, int sheet) {
        graphics.setFont(systemFont);
        graphics.setColor(sheet);
        graphics.drawString(text, x, y, anchor == 20 ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT);
    }
}
