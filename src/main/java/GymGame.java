/*
 * Runs the game's front end on a Nokia full-screen canvas: a splash with a progress bar, the
 * intro, the main and pause menus, text pages, a top-five table, two diet pickers and the
 * scorecard. The int field state decides what paint draws and what keyPressed and handleFire do.
 * Key handlers mostly change state or cursor, and several paint branches act instead of drawing:
 * they move state on, reset play values on midlet.playCanvas, or hand the display to it. The diet
 * screens share chosen, cursor, dietPage and totalCalories, and turn the calorie sum into
 * arrowPos, which later sets the play canvas health. keyPressed never repaints, so a change shows
 * only when repaint runs, for example through refresh.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

// Menu, info screens and diet selection canvas; the current screen is picked by "state".

public final class GymGame extends FullCanvas {
    /**
     * MIDI player for the intro tune; it stays null when creating it throws, and the start and
     * stop calls in state 1 sit in catch-all blocks.
     */
    Player introPlayer;
    Mrsteel160 midlet;
    /**
     * Screen code read by paint, keyPressed and handleFire: 0 splash, 1 intro, 2 main menu, 3
     * pause menu, 10 to 17 main menu targets and new game, 21 free diet, 22 calorie scale, 23 paid
     * diet, 24 energy menu, 25 scorecard, 28 leaving the paid diet, 29 submit prompt, 30 to 33
     * pause menu targets, 40 and 41 energy menu targets. As an int field it starts at 0, the
     * splash.
     */
    int state;
    /**
     * 0 while the menu shows Sound ON, 1 while it shows Sound OFF; state 12 flips the flag and the
     * label together.
     */
    int soundOff;
    /**
     * Index of the highlighted entry in whichever list the current state shows; on the diet
     * screens it runs from 0 to 13, where 13 is the CHOOSE DIET button.
     */
    int cursor;
    /**
     * Width in pixels of the black splash bar; it grows by 5 on each state 0 paint and ends the
     * splash at exactly 70, the width of the red bar beneath it, so the splash lasts 14 paints.
     */
    int loadProgress;
    int level;

    Image girlImage;
    Image orderImage;
    Image logoImage;
    Image introImage;
    Image foodBackground;
    Image boxImage;
    Image checkImage;
    Image scaleImage;
    Image arrowImage;
    Image buttonImage;
    Image menuButtonSelected;
    Image menuButtonIdle;
    Image menuBackground;

    /**
     * The first 13 names line up index by index with chosen, prices and calories. The last entry
     * is the CHOOSE DIET button and has no price or calories, so the handlers compare cursor with
     * foodNames.length - 1 before indexing those arrays.
     */
    String[] foodNames = {
            "Cheeseburger", "Roast Chicken", "Pepperioni Pizza", "Breakfast Cereal",
            "Glass of Milk", "Fried Egg", "Beef Burrito", "French Fries",
            "Coca Cola", "Sports Drink", "Beef Steak", "Apple Pie",
            "Macaroni & Cheese", "CHOOSE DIET"
    };

    /**
     * 1 when a food is checked, 0 otherwise; it is replaced by a fresh zeroed array whenever a
     * diet starts or is finished, not cleared in place.
     */
    int[] chosen = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Running sum of the calories of the checked foods, kept in step by adding or subtracting on
     * each toggle. It is divided by 23 on the free diet and by 80 on the paid diet.
     */
    int totalCalories;
    /**
     * Pointer position on the calorie scale. Values from 40 to 88 inclusive are the range accepted
     * for going to the gym, and the arrow image is drawn at x = arrowPos - 10.
     */
    int arrowPos;
    /**
     * Button highlighted on the scale screen: 0 is To the gym and 1 is back to diet. It can only
     * move while arrowPos is in range, since otherwise just the back button is drawn.
     */
    int gymChoice;
    /**
     * Counts state 40 paints; the order image appears after 80, and select is accepted only after
     * 82, so the player waits before going on to the shop.
     */
    int frameCounter;
    /**
     * 0 shows foods 0 to 10; 1 shows foods 11 and 12 and the CHOOSE DIET button. It is derived
     * from cursor on every up or down move.
     */
    int dietPage;

    /**
     * Dollar cost of each food, paid from playCanvas.cash on the paid diet. The lowest price is 2,
     * which is why state 28 treats cash below 2 as unable to buy anything.
     */
    int[] prices = { 5, 9, 12, 5, 3, 4, 8, 4, 2, 4, 14, 5, 5 };
    /**
     * Calories added to totalCalories when the matching food is checked; all 13 together sum to
     * 2956.
     */
    int[] calories = { 440, 239, 286, 182, 320, 90, 370, 384, 140, 10, 161, 75, 259 };

    /**
     * Order matters: handleFire maps entry i to state 10 + i, so Start Game leads to 10 and Exit
     * to 16. Entry 2 is rewritten by the sound toggle.
     */
    String[] mainMenuItems = {
            "Start Game", "Instructions", "Sound ON", "Top Score", "Global Scorecard", "About Acmeplay", "Exit"
    };
    /**
     * Entry i leads to state 30 + i, which paint then turns into 10, 10 with leftGame cleared, 2
     * or 16.
     */
    String[] pauseMenuItems = { "Continue Game", "New Game", "Main menu", "Exit" };
    /**
     * Entry i leads to state 40 + i: 40 is the shop lead-in and 41 goes straight back to exercise.
     */
    String[] energyMenuItems = { "RESTORE ENERGY", "CONTINUE EXERCISE" };
    String[] globalScoreNote = { "Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility" };
    String[] fuguInfo = {
            "Did you know that Fugu", "is a fatal delicacy?", "Now experience the", "same heart pounding",
            "but yet deliciously", "prepared menu of", "games @", "www.acmeplay.example.",
            "What r u waiting for?", "Get Hooked!"
    };
    String[] submitNote = { "Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)" };
    String[] mrSteelIntro = {
            "Mr. Steel, personal", "trainer to the stars,", "has opened his own", "pro gym and invites",
            "you to burn that extra", "flab and tone up your", "muscles in a workout", "thats guaranteed to",
            "keep you fit and", "looking good. But first,", "head to the health bar,", "cause you need to eat",
            "'fit' to stay 'fit'."
    };
    String[] workoutIntro = {
            "Build up your energy", "by choosing the right", "diet before you head", "to the gym. Exercising",
            "at the gym drains your", "energy but you also earn", "bonus money depending", "upon your performance.",
            "Use the money wisely to", "build up your energy", "again to continue your", "gym workout. Remember,",
            "if you run out of energy,", "you are out of the gym."
    };

    /**
     * Loads every image first, then builds and realizes the intro player from the jar resource; a
     * failure is printed and leaves introPlayer as far as it got.
     */
    public GymGame(Mrsteel160 game) {
        midlet = game;
        loadImages();

        try {
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            introPlayer.realize();
        } catch (IOException ex) {
            System.out.println("" + ex);
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first failing image stops the loading and the exception is dropped, leaving that image
     * and every later one null.
     */
    private void loadImages() {
        try {
            logoImage = Image.createImage("/fuguLogo.png");
            introImage = Image.createImage("/intro.png");
            foodBackground = Image.createImage("/foodbg.png");
            boxImage = Image.createImage("/box.png");
            checkImage = Image.createImage("/check.png");
            scaleImage = Image.createImage("/scale.png");
            arrowImage = Image.createImage("/arrow.png");
            orderImage = Image.createImage("/order.png");
            menuButtonSelected = Image.createImage("/menubtn.png");
            menuButtonIdle = Image.createImage("/menubtn1.png");
            buttonImage = Image.createImage("/btn.png");
            menuBackground = Image.createImage("/menubg.png");
            girlImage = Image.createImage("/girl.png");
        } catch (Exception ex) {
        }
    }

    /**
     * Buttons are centred at x 64, 16 pixels apart, with each label 3 pixels below its button top.
     */
    private void drawMenu(Graphics graphics, String[] items, int selected, int startY) {
        for (int index = 0; index < items.length; index++) {
            if (index == selected) {
                graphics.drawImage(menuButtonSelected, 64, startY + index * 16, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawImage(menuButtonIdle, 64, startY + index * 16, Graphics.TOP | Graphics.HCENTER);
            }
            TextRenderer.drawText(graphics, items[index], 64, startY + index * 16 + 3, 20, TextRenderer.selectedSheet);
        }
    }

    /**
     * Draws one string per line from y downwards, lineHeight pixels apart; for example, 13 lines
     * at 9 pixels span 117 pixels from the first line's top.
     */
    private void drawTextLines(Graphics graphics, String[] lines, int x, int y, int lineHeight) {
        for (int index = 0; index < lines.length; index++) {
            TextRenderer.drawText(graphics, lines[index], x, y + index * lineHeight, 0, TextRenderer.normalSheet);
        }
    }

    /**
     * Besides drawing, several branches advance state or switch the display, so one paint can
     * change what the next paint shows.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 128, 128);
        // A state value with no case here leaves only the white clear on screen.
        switch (state) {
            case 0:
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, 128, 160);
                // Example: after the first paint the bar is 5 pixels wide; on the fourteenth paint
                // it reaches 70, state moves to 1 and the counter goes back to 0.
                loadProgress += 5;
                graphics.drawImage(logoImage, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                graphics.setColor(255, 0, 0);
                graphics.fillRect(28, 130, 70, 8);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(28, 130, loadProgress, 8);
                if (loadProgress == 70) {
                    state = 1;
                    loadProgress = 0;
                }
                break;
            case 1:
                try {
                    // This runs on every intro paint; handleFire stops the player when the intro
                    // is left.
                    introPlayer.start();
                } catch (Exception ex) {
                }
                graphics.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenu(graphics, mainMenuItems, cursor, 40);
                break;
            case 3:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenu(graphics, pauseMenuItems, cursor, 40);
                break;
            case 10:
                // Coming back through the pause menu while a game was left running resumes the
                // play canvas instead of showing the intro text; gameTicker mode 1 is set each
                // time play resumes.
                if (midlet.playCanvas.leftGame) {
                    midlet.playCanvas.paused = false;
                    midlet.gameTicker.mode = 1;
                    midlet.playCanvas.leftGame = false;
                    midlet.display.setCurrent(midlet.playCanvas);
                } else {
                    graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                    drawTextLines(graphics, mrSteelIntro, 5, 40, 9);
                }
                break;
            case 11:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawTextLines(graphics, workoutIntro, 5, 42, 8);
                break;
            case 12:
                // Flips the flag and the menu label, returns to the main menu and asks for another
                // paint, so the menu reappears without a key press.
                if (soundOff == 0) {
                    soundOff = 1;
                    mainMenuItems[2] = "Sound OFF";
                    state = 2;
                    repaint();
                } else {
                    soundOff = 0;
                    mainMenuItems[2] = "Sound ON";
                    state = 2;
                    repaint();
                }
                break;
            case 13: {
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                String[] ranks = { "Top5", "1", "2", "3", "4", "5" };
                // Reads five names and five scores from midlet.scoreTable, so both arrays must
                // hold at least five entries; row 0 of each column is the header.
                String[] names = { "Name", midlet.scoreTable.names[0], midlet.scoreTable.names[1], midlet.scoreTable.names[2], midlet.scoreTable.names[3], midlet.scoreTable.names[4] };
                String[] scores = {
                        "Score", midlet.scoreTable.scores[0] + "", midlet.scoreTable.scores[1] + "", midlet.scoreTable.scores[2] + "",
                        midlet.scoreTable.scores[3] + "", midlet.scoreTable.scores[4] + ""
                };
                // Rows are 14 pixels apart from y 60, with a red rule 10 pixels below the top of
                // each row.
                for (int row = 0; row < names.length; row++) {
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.setColor(0, 0, 0);
                    graphics.drawString(ranks[row], 30, 60 + row * 14, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString(names[row], 60, 60 + row * 14, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString(scores[row], 96, 60 + row * 14, Graphics.TOP | Graphics.HCENTER);
                    graphics.setColor(255, 0, 0);
                    graphics.drawLine(10, 70 + row * 14, 118, 70 + row * 14);
                }
                break;
            }
            case 14:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawTextLines(graphics, globalScoreNote, 5, 70, 12);
                // The labels sit over the soft keys that keyPressed handles in this state:
                // Continue on the left (-6) opens the global score screen, and Back on the right
                // (-7) returns to the main menu.
                TextRenderer.drawText(graphics, "Back", 110, 150, 20, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "Continue", 30, 150, 20, TextRenderer.normalSheet);
                break;
            case 15:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawTextLines(graphics, fuguInfo, 10, 40, 12);
                break;
            case 16:
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                break;
            case 17:
                // New game: energy comes from the chosen diet, all scores are reset.
                chosen = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                cursor = 0;
                totalCalories = 0;
                dietPage = 0;
                // Example: 965 calories gave arrowPos 41 on the scale, so health starts at 3. The
                // accepted range from 40 to 88 gives 2 to 50, and the cap keeps health at 45 or
                // less.
                midlet.playCanvas.health = arrowPos - 38;
                if (midlet.playCanvas.health > 45) {
                    midlet.playCanvas.health = 45;
                }
                midlet.playCanvas.paused = false;
                midlet.playCanvas.resetLevel();
                midlet.playCanvas.points = 0;
                midlet.playCanvas.beats = 15;
                midlet.playCanvas.timeLeft = 60;
                midlet.playCanvas.cash = 0;
                midlet.playCanvas.l1Best = 0;
                midlet.playCanvas.l2Best = 0;
                midlet.playCanvas.l3Best = 0;
                midlet.playCanvas.l4Best = 0;
                midlet.playCanvas.totalScore = 0;
                midlet.playCanvas.finalScore = 0;
                midlet.playCanvas.leftGame = false;
                midlet.playCanvas.paused = false;
                midlet.gameTicker.mode = 1;
                midlet.display.setCurrent(midlet.playCanvas);
                break;
            case 21:
                graphics.drawImage(foodBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Page 0 draws foods 0 to 10 in 11-pixel rows from y 28; the check image is drawn
                // 2 pixels left of and 5 pixels above its box.
                if (dietPage == 0) {
                    for (int row = 0; row < 11; row++) {
                        graphics.drawImage(boxImage, 5, 28 + row * 11, Graphics.TOP | Graphics.LEFT);
                        if (chosen[row] == 1) {
                            graphics.drawImage(checkImage, 3, 23 + row * 11, Graphics.TOP | Graphics.LEFT);
                        }
                        if (cursor == row) {
                            TextRenderer.drawText(graphics, foodNames[row], 20, 28 + row * 11, 0, TextRenderer.highlightSheet);
                        } else {
                            TextRenderer.drawText(graphics, foodNames[row], 20, 28 + row * 11, 0, TextRenderer.normalSheet);
                        }
                    }
                } else {
                    // Page 1 reuses row slots 1 to 3 through row - 10: the boxes of foods 11 and
                    // 12 land at y 39 and 50, and the CHOOSE DIET button image at y 62, centred
                    // and without a box.
                    for (int row = 11; row < foodNames.length; row++) {
                        if (row == foodNames.length - 1) {
                            graphics.drawImage(buttonImage, 64, 29 + (row - 10) * 11, Graphics.TOP | Graphics.HCENTER);
                            if (cursor == row) {
                                TextRenderer.drawText(graphics, foodNames[row], 64, 32 + (row - 10) * 11, 20, TextRenderer.selectedSheet);
                            } else {
                                TextRenderer.drawText(graphics, foodNames[row], 64, 32 + (row - 10) * 11, 20, TextRenderer.normalSheet);
                            }
                        } else {
                            graphics.drawImage(boxImage, 5, 28 + (row - 10) * 11, Graphics.TOP | Graphics.LEFT);
                            if (chosen[row] == 1) {
                                graphics.drawImage(checkImage, 3, 23 + (row - 10) * 11, Graphics.TOP | Graphics.LEFT);
                            }
                            if (cursor == row) {
                                TextRenderer.drawText(graphics, foodNames[row], 20, 28 + (row - 10) * 11, 0, TextRenderer.highlightSheet);
                            } else {
                                TextRenderer.drawText(graphics, foodNames[row], 20, 28 + (row - 10) * 11, 0, TextRenderer.normalSheet);
                            }
                        }
                    }
                }
                break;
            case 22:
                graphics.drawImage(foodBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                TextRenderer.drawText(graphics, "Total Calories", 64, 35, 20, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, totalCalories + "", 64, 45, 20, TextRenderer.normalSheet);
                // The arrow is drawn 10 pixels left of arrowPos, so the accepted range from 40 to
                // 88 maps to x 30 to 78.
                graphics.drawImage(arrowImage, -10 + arrowPos, 60, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(scaleImage, 64, 90, Graphics.TOP | Graphics.HCENTER);
                // Below 40 or above 88, only the back button is drawn and it is highlighted
                // whatever gymChoice holds. On the free diet that means under 920 or at least 2047
                // calories.
                if (arrowPos < 40) {
                    TextRenderer.drawText(graphics, "Too Low!", 64, 120, 20, TextRenderer.normalSheet);
                    graphics.drawImage(buttonImage, 64, 132, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawText(graphics, "back to diet", 64, 135, 20, TextRenderer.selectedSheet);
                } else if (arrowPos > 88) {
                    TextRenderer.drawText(graphics, "Too High!", 64, 130, 20, TextRenderer.normalSheet);
                    graphics.drawImage(buttonImage, 64, 142, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawText(graphics, "back to diet", 64, 145, 20, TextRenderer.selectedSheet);
                } else if (gymChoice == 0) {
                    graphics.drawImage(buttonImage, 64, 127, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawText(graphics, "To the gym", 64, 130, 20, TextRenderer.selectedSheet);
                    graphics.drawImage(buttonImage, 64, 142, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawText(graphics, "back to diet", 64, 145, 20, TextRenderer.normalSheet);
                } else {
                    graphics.drawImage(buttonImage, 64, 127, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawText(graphics, "To the gym", 64, 130, 20, TextRenderer.normalSheet);
                    graphics.drawImage(buttonImage, 64, 142, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawText(graphics, "back to diet", 64, 145, 20, TextRenderer.selectedSheet);
                }
                break;
            case 23:
                graphics.drawImage(foodBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Same layout as the free diet, plus a price column at x 110 and the current cash
                // at the bottom.
                TextRenderer.drawText(graphics, "Your Money: $" + midlet.playCanvas.cash, 64, 150, 20, TextRenderer.highlightSheet);
                if (dietPage == 0) {
                    for (int row = 0; row < 11; row++) {
                        graphics.drawImage(boxImage, 5, 28 + row * 11, Graphics.TOP | Graphics.LEFT);
                        if (chosen[row] == 1) {
                            graphics.drawImage(checkImage, 3, 23 + row * 11, Graphics.TOP | Graphics.LEFT);
                        }
                        if (cursor == row) {
                            TextRenderer.drawText(graphics, foodNames[row], 20, 28 + row * 11, 0, TextRenderer.highlightSheet);
                            TextRenderer.drawText(graphics, "$" + prices[row], 110, 28 + row * 11, 0, TextRenderer.highlightSheet);
                        } else {
                            TextRenderer.drawText(graphics, foodNames[row], 20, 28 + row * 11, 0, TextRenderer.normalSheet);
                            TextRenderer.drawText(graphics, "$" + prices[row], 110, 28 + row * 11, 0, TextRenderer.normalSheet);
                        }
                    }
                } else {
                    for (int row = 11; row < foodNames.length; row++) {
                        if (row == foodNames.length - 1) {
                            graphics.drawImage(buttonImage, 64, 29 + (row - 10) * 11, Graphics.TOP | Graphics.HCENTER);
                            if (cursor == row) {
                                TextRenderer.drawText(graphics, foodNames[row], 64, 32 + (row - 10) * 11, 20, TextRenderer.selectedSheet);
                            } else {
                                TextRenderer.drawText(graphics, foodNames[row], 64, 32 + (row - 10) * 11, 20, TextRenderer.normalSheet);
                            }
                        } else {
                            graphics.drawImage(boxImage, 5, 28 + (row - 10) * 11, Graphics.TOP | Graphics.LEFT);
                            if (chosen[row] == 1) {
                                graphics.drawImage(checkImage, 3, 23 + (row - 10) * 11, Graphics.TOP | Graphics.LEFT);
                            }
                            if (cursor == row) {
                                TextRenderer.drawText(graphics, foodNames[row], 20, 28 + (row - 10) * 11, 0, TextRenderer.highlightSheet);
                                TextRenderer.drawText(graphics, "$" + prices[row], 110, 28 + (row - 10) * 11, 0, TextRenderer.highlightSheet);
                            } else {
                                TextRenderer.drawText(graphics, foodNames[row], 20, 28 + (row - 10) * 11, 0, TextRenderer.normalSheet);
                                TextRenderer.drawText(graphics, "$" + prices[row], 110, 28 + (row - 10) * 11, 0, TextRenderer.normalSheet);
                            }
                        }
                    }
                }
                break;
            case 24:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenu(graphics, energyMenuItems, cursor, 60);
                break;
            case 25:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Every value on the scorecard is read straight from playCanvas fields; nothing
                // here computes them.
                graphics.drawImage(buttonImage, 64, 43, Graphics.TOP | Graphics.HCENTER);
                TextRenderer.drawText(graphics, "Scorecard", 64, 45, 20, TextRenderer.selectedSheet);
                TextRenderer.drawText(graphics, "level 1:", 20, 60, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "level 2:", 20, 75, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "level 3:", 20, 90, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "level 4:", 20, 105, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "Total:", 20, 120, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "Money:", 20, 135, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "Total Points:", 20, 150, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, midlet.playCanvas.l1Best + "", 100, 60, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, midlet.playCanvas.l2Best + "", 100, 75, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, midlet.playCanvas.l3Best + "", 100, 90, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, midlet.playCanvas.l4Best + "", 100, 105, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, midlet.playCanvas.totalScore + "", 100, 120, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, midlet.playCanvas.cash + "", 100, 135, 0, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, midlet.playCanvas.finalScore + "", 100, 150, 0, TextRenderer.normalSheet);
                break;
            case 28:
                // This branch leaves the paid diet before a level is finished. With food bought,
                // health is set, not added to, from totalCalories / 80; for example, 824 calories
                // give 10. The level is then reset and play resumes.
                if (totalCalories > 0) {
                    gymChoice = 0;
                    arrowPos = totalCalories / 80;
                    midlet.playCanvas.health = arrowPos;
                    totalCalories = 0;
                    if (midlet.playCanvas.health > 45) {
                        midlet.playCanvas.health = 45;
                    }
                    chosen = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                    midlet.playCanvas.paused = false;
                    midlet.playCanvas.resetLevel();
                    midlet.playCanvas.leftGame = false;
                    midlet.gameTicker.mode = 1;
                    midlet.display.setCurrent(midlet.playCanvas);
                } else if (midlet.playCanvas.cash < 2) {
                    gymChoice = 0;
                    midlet.playCanvas.paused = false;
                    midlet.gameTicker.mode = 1;
                    midlet.display.setCurrent(midlet.playCanvas);
                } else {
                    // Nothing bought while food is still affordable: back to the paid diet.
                    state = 23;
                }
                break;
            case 29:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawTextLines(graphics, submitNote, 12, 50, 12);
                TextRenderer.drawText(graphics, "No", 110, 150, 20, TextRenderer.normalSheet);
                TextRenderer.drawText(graphics, "Yes", 20, 150, 20, TextRenderer.normalSheet);
                break;
            case 30:
                // Continue Game: state 10 resumes play on the next paint while leftGame is still
                // set.
                state = 10;
                break;
            case 31:
                midlet.playCanvas.leftGame = false;
                // New Game: clearing leftGame makes state 10 show the intro text, and select there
                // opens the free diet.
                state = 10;
                break;
            case 32:
                // Main menu: the cursor goes back to the top entry.
                cursor = 0;
                state = 2;
                break;
            case 33:
                // Pause menu Exit reaches the same exit path as the main menu's Exit.
                state = 16;
                break;
            case 40:
                graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(girlImage, 64, 40, Graphics.TOP | Graphics.HCENTER);
                // One tick per paint, so the wait depends on how often repaint runs.
                frameCounter++;
                if (frameCounter > 80) {
                    graphics.drawImage(orderImage, 64, 100, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 41:
                // Continue exercise, or the end of a paid diet after a finished level: the round
                // restarts at 0 points, 15 beats and 60 time. This branch itself does not touch
                // cash, health or the level bests.
                midlet.playCanvas.paused = false;
                midlet.playCanvas.points = 0;
                midlet.playCanvas.beats = 15;
                midlet.playCanvas.timeLeft = 60;
                midlet.playCanvas.resetLevel();
                midlet.playCanvas.loadLevelImages();
                midlet.gameTicker.mode = 1;
                midlet.display.setCurrent(midlet.playCanvas);
                break;
        }
    }

    /**
     * Up and down move the cursor, with wrap-around, in the list of the current state. Select and
     * the left soft key go through handleFire, and the soft keys also answer the prompts of states
     * 14 and 29. Any exception from a handler is dropped, so a failing key press simply does
     * nothing.
     */
    public final void keyPressed(int key) {
        try {
            // Keys -1 and -2 are the Nokia up and down arrows. Further down, -6 and -7 are the left
            // and right soft keys, and -5 the select key.
            switch (key) {
                case -1:
                case KEY_NUM2:
                    if (state == 2) {
                        // Wraps from the top entry to the last: at 0 the result is 0 + (7 - 1) =
                        // 6, which is Exit.
                        cursor = cursor <= 0 ? cursor + (mainMenuItems.length - 1) : cursor - 1;
                    } else if (state == 3) {
                        cursor = cursor <= 0 ? cursor + (pauseMenuItems.length - 1) : cursor - 1;
                    } else if (state == 21) {
                        cursor = cursor <= 0 ? cursor + (foodNames.length - 1) : cursor - 1;
                        // Moving up from row 11 to row 10 flips back to page 0, and wrapping up
                        // from 0 lands on 13 and page 1.
                        dietPage = cursor < 11 ? 0 : 1;
                    } else if (state == 23) {
                        cursor = cursor <= 0 ? cursor + (foodNames.length - 1) : cursor - 1;
                        dietPage = cursor < 11 ? 0 : 1;
                    } else if (state == 24) {
                        cursor = cursor <= 0 ? cursor + (energyMenuItems.length - 1) : cursor - 1;
                    } else if (state == 22 && arrowPos >= 40 && arrowPos <= 88 && gymChoice == 1) {
                        gymChoice = 0;
                    } else if (state == 24 && arrowPos >= 40 && arrowPos <= 88 && gymChoice == 1) {
                        gymChoice = 0;
                    }
                    break;
                case -2:
                case KEY_NUM8:
                    if (state == 2) {
                        // At the last entry the cursor wraps to 0.
                        cursor = cursor >= mainMenuItems.length - 1 ? 0 : cursor + 1;
                    } else if (state == 3) {
                        cursor = cursor >= pauseMenuItems.length - 1 ? 0 : cursor + 1;
                    } else if (state == 21) {
                        cursor = cursor >= foodNames.length - 1 ? 0 : cursor + 1;
                        dietPage = cursor < 11 ? 0 : 1;
                    } else if (state == 23) {
                        cursor = cursor >= foodNames.length - 1 ? 0 : cursor + 1;
                        dietPage = cursor < 11 ? 0 : 1;
                    } else if (state == 24) {
                        cursor = cursor >= energyMenuItems.length - 1 ? 0 : cursor + 1;
                    } else if (state == 22 && arrowPos >= 40 && arrowPos <= 88 && gymChoice == 0) {
                        // Down highlights back to diet, under the same range check.
                        gymChoice = 1;
                    } else if (state == 24 && arrowPos >= 40 && arrowPos <= 88 && gymChoice == 0) {
                        gymChoice = 1;
                    }
                    break;
                // Left, right and the number keys 4 and 6 do nothing on any screen.
                case -3:
                case KEY_NUM4:
                case KEY_NUM6:
                    break;
                case -4:
                    break;
                default:
                    // Select and key 5 act on the current state through handleFire.
                    if (key == -5 || key == KEY_NUM5) {
                        handleFire();
                    } else if (key == -6 && state == 14) {
                        try {
                            // fetchTicks is set to 1 and gameTicker to mode 2 before the global
                            // score screen is shown; an exception here is dropped and the note
                            // stays on screen.
                            midlet.globalScoreScreen.fetchTicks = 1;
                            midlet.gameTicker.mode = 2;
                            midlet.display.setCurrent(midlet.globalScoreScreen);
                        } catch (Exception ex) {
                        }
                    } else if (key == -7 && state == 14) {
                        state = 2;
                    } else if (key == -6 && state == 29) {
                        midlet.submitForm.submitOnline = true;
                        midlet.display.setCurrent(midlet.submitForm);
                    } else if (key == -7 && state == 29) {
                        // Only offer local entry when the score beats one of the top five.
                        if (midlet.scoreTable.scores[0] >= midlet.playCanvas.finalScore && midlet.scoreTable.scores[1] >= midlet.playCanvas.finalScore
                                && midlet.scoreTable.scores[2] >= midlet.playCanvas.finalScore && midlet.scoreTable.scores[3] >= midlet.playCanvas.finalScore
                                && midlet.scoreTable.scores[4] >= midlet.playCanvas.finalScore) {
                            // Example: with top scores 90, 80, 70, 60 and 50, a final score of 50
                            // only matches the lowest and goes back to the menu, while 51 opens
                            // the local entry form.
                            state = 2;
                        } else {
                            midlet.submitForm.submitOnline = false;
                            midlet.display.setCurrent(midlet.submitForm);
                        }
                    } else if (key == -6) {
                        // On any other screen the left soft key acts like select.
                        handleFire();
                    }
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Acts on select for the current state; most branches only set state, and paint carries out
     * the move on its next call.
     */
    private void handleFire() {
        switch (state) {
            case 1:
                try {
                    introPlayer.stop();
                } catch (Exception ex) {
                }
                state = 2;
                break;
            case 2:
                // Main menu entry i opens state 10 + i, so the order of mainMenuItems and the
                // cases in paint must stay in step.
                state = cursor + 10;
                break;
            case 3:
                state = cursor + 30;
                break;
            case 10:
                // Select on the intro text opens the free diet with nothing checked and the cursor
                // on the first food.
                chosen = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                cursor = 0;
                level = 0;
                totalCalories = 0;
                state = 21;
                break;
            case 11:
                state = 2;
                break;
            case 13:
                state = 2;
                break;
            case 15:
                state = 2;
                break;
            case 21:
                // Toggles the food under the cursor and keeps totalCalories in step; the last
                // entry ends the diet instead.
                if (cursor != foodNames.length - 1) {
                    if (chosen[cursor] == 0) {
                        chosen[cursor] = 1;
                        totalCalories += calories[cursor];
                    } else if (chosen[cursor] == 1) {
                        chosen[cursor] = 0;
                        totalCalories -= calories[cursor];
                    }
                } else {
                    // Position of the arrow on the calorie scale.
                    arrowPos = totalCalories / 23;
                    // Example: 440 + 239 + 286 = 965 calories give arrowPos 41, just inside the
                    // accepted range from 40 to 88, and the scale opens with To the gym
                    // highlighted.
                    gymChoice = 0;
                    state = 22;
                }
                break;
            case 22:
                // Only an in-range total with To the gym highlighted starts a new game. Otherwise
                // the diet reopens on page 0 with the earlier checks and totalCalories kept, so
                // the player adjusts the diet rather than starting over.
                if (arrowPos >= 40 && arrowPos <= 88 && gymChoice == 0) {
                    state = 17;
                } else {
                    dietPage = 0;
                    cursor = 0;
                    state = 21;
                }
                break;
            case 23:
                if (cursor != foodNames.length - 1) {
                    // Buying needs enough cash and charges the price, and unchecking refunds it in
                    // full. While on this screen, cash plus the prices of the checked foods
                    // therefore stays constant.
                    if (chosen[cursor] == 0 && midlet.playCanvas.cash >= prices[cursor]) {
                        chosen[cursor] = 1;
                        totalCalories += calories[cursor];
                        midlet.playCanvas.cash -= prices[cursor];
                    } else if (chosen[cursor] == 1) {
                        chosen[cursor] = 0;
                        totalCalories -= calories[cursor];
                        midlet.playCanvas.cash += prices[cursor];
                    }
                } else if (midlet.playCanvas.levelDone) {
                    gymChoice = 0;
                    arrowPos = totalCalories / 80;
                    midlet.playCanvas.health += arrowPos * 4;
                    totalCalories = 0;
                    if (midlet.playCanvas.health > 45) {
                        midlet.playCanvas.health = 45;
                    }
                    chosen = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                    state = 41;
                } else {
                    // Otherwise state 28 decides on the next paint whether play resumes or the
                    // paid diet stays open.
                    state = 28;
                }
                break;
            case 24:
                // Energy menu entry i opens state 40 + i.
                state = 40 + cursor;
                break;
            case 25:
                state = 29;
                break;
            case 40:
                // Select is ignored until the shop lead-in has run past 82 paints, and the counter
                // is reset for the next visit.
                if (frameCounter > 82) {
                    state = 23;
                    frameCounter = 0;
                }
                break;
        }
    }

    /**
     * Public repaint hook, since keyPressed and handleFire only change fields and never repaint
     * themselves.
     */
    public final void refresh() {
        repaint();
    }
}
