/*
 * Runs the play screen on a full-screen canvas. keyPressed moves an animation frame each time a
 * 4-type key is followed by a 6-type key, update is called once per tick to run the clock and end
 * the level or game, and paint draws the current level's sprites and a score panel.
 * game.menuScreen.level selects frameLimit in resetLevel, the images in loadLevelImages and the
 * layout in paint, so resetLevel must follow a level change. Health, cash, points, totals and
 * level bests are fields shared by these methods. This class never gives timeLeft, beats, health
 * or cash a starting value; it only changes them.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The game canvas
 */
//-----------------------------------------------------------------------------


public final class PlayCanvas extends FullCanvas
{

    Mrsteel160 game;
    
// Overlay images
    Image        startImage;
    Image      gameOverImage;
    
// Sprite images 
    Image        bgImage;
    /**
     * Loaded per level by loadLevelImages; paint uses it as a different piece on each level.
     */
    Image        playerSprite;       
    Image        panelImage;
    /**
     * Shared across levels: level 0 loads all fourteen, level 1 six, level 2 four and level 3
     * eight, so unloaded slots keep images from an earlier level.
     */
    Image	   sprite1, sprite2, sprite3, sprite4, sprite5, sprite6, sprite7, sprite8, sprite9, sprite10, sprite11, sprite12, sprite13, sprite14 ;  
// ScoreBoard Digits
    Image[] digitImages;
  
//------------------------------------------------------------------------------ 

    int        timeLeft;
    /**
     * Cash bonus that update adds to totalScore to form finalScore; it grows by 10 at points 1,
     * 10, 16 and 21 while below 90.
     */
    int          cash;
    /**
     * Drawn as the width in pixels of the red bar; it drops by one per 12 counted key presses, and
     * reaching 0 finishes the game.
     */
    int          health;
    /**
     * Drops by one whenever timeLeft falls to a multiple of 4; reaching 0 ends the level.
     */
    int          beats;
    /**
     * Points earned on the current level; paint shows them as two digit images.
     */
    int          points;
    /**
     * Sum of points from each level that ended by time or by health.
     */
    int          totalScore;
    int          l1Best;
    int          l2Best;
    int          l3Best;
    int          l4Best;
    /**
     * Number of forward frame steps that earn a point; set per level in resetLevel.
     */
    int          frameLimit;
    /**
     * Counts update calls; every 15th takes one second off timeLeft.
     */
    int       	 clockTicks;
    /**
     * Counts update calls after the game finishes; while above 0, paint shows the game-over image.
     */
    int          endTicks;
    /**
     * Counts 4-type and 6-type presses once play has started; reset each time it reaches 12.
     */
    int          pressCount;
    /**
     * Current animation frame, from 0 up to frameLimit and back.
     */
    int          frame;
   	/**
   	 * Set to 1 by a 4-type key; a 6-type key needs it to move the frame and clears it.
   	 */
   	int          action;  
     
    /**
     * Until set, paint shows the start image, the clock does not run and the 4 and 6 keys are
     * ignored.
     */
    boolean      started;
    /**
     * Set when health reaches 0; it blocks play keys and makes update count endTicks.
     */
    boolean      finished;
    /**
     * Set when beats reaches 0; update then hands control to the menu and paint draws nothing.
     */
    boolean      levelDone;
    /**
     * When false the frame climbs toward frameLimit; when true it climbs back down to 0.
     */
    boolean      flipped;
    /**
     * Set when the -6 key leaves to the menu; this class never reads it.
     */
    boolean      leftGame;
    boolean      paused;
    
    Player midiPlayer;
    /**
     * totalScore plus cash, fixed when the game ends; HighScoreEntryForm reads it.
     */
    int finalScore;
//----------------------------------------------------------------------
    public PlayCanvas(Mrsteel160 game) 
    {
    // Indexed by digit value, so digitImages[7] draws a 7.
    digitImages = new Image[10];
      this.game = game;
     
     // If the player can't be created, midiPlayer stays null; the catch around midiPlayer.start()
     // in keyPressed absorbs the failure, so no sound plays.
     try{
            // Key click sound
            midiPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/key.mid"), "audio/midi");
            midiPlayer.realize();
            }
        catch(IOException ex) {
            System.out.println( "" + ex);
        }
        catch(MediaException ex) {
            ex.printStackTrace();
        }
    // Images
        loadCommonImages();
    }
//---------------------------------------------------------------------------------------------
    public final void resetLevel()
    {    
    	// Clears per-level play state; points, health, cash, timeLeft, beats and the totals keep
    	// their values.
    	started  = false;
    	action   = 0;
    	pressCount = 0;
    	frameLimit = 0;
    	frame    = 0;
    	finished = false;
    	levelDone     = false;
        flipped  = false;  
        
             // Level 0 needs 6 forward steps per point, levels 1 and 2 need 4, level 3 needs 3;
             // any other level leaves frameLimit 0.
             switch(game.menuScreen.level)
        {
            case 0: frameLimit = 6;
                    break;
            case 1:
                    frameLimit = 4;
                    break;
            case 2:
                    frameLimit = 4;
                    break;
            case 3:
                    frameLimit = 3;
                    break;
        }
        // Images follow the level, so the new level's sprites are in place before play starts.
        loadLevelImages();
     }
 //------------------------------------------------------------------------------------------   
    private void loadCommonImages()
    {
      // The first image that fails to load skips the rest of this block and leaves them null; the
      // exception is swallowed.
      try
       {
        bgImage      = Image.createImage("/gameBg.png"); 
        panelImage   = Image.createImage("/panel.png");
        startImage   = Image.createImage("/start.png");
        gameOverImage = Image.createImage("/gameover.png");
        
        digitImages[0] = Image.createImage( "/score/0.png");
        digitImages[1] = Image.createImage( "/score/1.png");
        digitImages[2] = Image.createImage( "/score/2.png");
        digitImages[3] = Image.createImage( "/score/3.png");
        digitImages[4] = Image.createImage( "/score/4.png");
        digitImages[5] = Image.createImage( "/score/5.png");
        digitImages[6] = Image.createImage( "/score/6.png");
        digitImages[7] = Image.createImage( "/score/7.png");
        digitImages[8] = Image.createImage( "/score/8.png");
        digitImages[9] = Image.createImage( "/score/9.png");
        
      }catch(Exception ex){};
           
      // Reads menuScreen.level, so menuScreen must exist before this canvas is built.
      loadLevelImages();
    }
        
    //-------------------------------------------------------------------------------------------
    
    public final void loadLevelImages()
    { 
            // Overwrites the shared sprite fields for the current level; in each level's try
            // block, the first failure skips that level's remaining images.
            switch(game.menuScreen.level)
            {
                case 0:
                            try{
                                playerSprite = Image.createImage("/level1/man.png");
                            	sprite1 = Image.createImage("/level1/l1.png");
                            	sprite2 = Image.createImage("/level1/l2.png");
                                sprite3 = Image.createImage("/level1/l3.png");
                            	sprite4 = Image.createImage("/level1/l4.png");
                            	sprite5 = Image.createImage("/level1/l5.png");
                                sprite6 = Image.createImage("/level1/l6.png");
                            	sprite7 = Image.createImage("/level1/l7.png");
                            	sprite8 = Image.createImage("/level1/r1.png");
                                sprite9 = Image.createImage("/level1/r2.png");
                            	sprite10 = Image.createImage("/level1/r3.png");
                            	sprite11 = Image.createImage("/level1/r4.png");
                                sprite12 = Image.createImage("/level1/r5.png");
                            	sprite13 = Image.createImage("/level1/r6.png");
                                sprite14= Image.createImage("/level1/r7.png");
                            }catch(Exception ex){}
                            break;
                case 1:
                            	try{
                            	playerSprite = Image.createImage("/level2/table.png");
                            	sprite1 = Image.createImage("/level2/leg.png");
                            	sprite2 = Image.createImage("/level2/b1.png");
                                sprite3 = Image.createImage("/level2/b2.png");
                            	sprite4 = Image.createImage("/level2/b3.png");
                            	sprite5 = Image.createImage("/level2/b4.png");
                                sprite6 = Image.createImage("/level2/b5.png");
                            	}catch(Exception ex){}
                            	break;
              case 2:
                                try{
                                playerSprite = Image.createImage("/level3/l31.png");
                            	sprite1 = Image.createImage("/level3/l32.png");
                            	sprite2 = Image.createImage("/level3/l33.png");
                                sprite3 = Image.createImage("/level3/l34.png");
                                sprite4 = Image.createImage("/level3/l35.png");
                                }catch(Exception ex){}
                            	break;
                           
              case 3:
                                try{
                            	playerSprite = Image.createImage("/level4/man4.png");
                            	sprite1 = Image.createImage("/level4/man41.png");
                            	sprite2 = Image.createImage("/level4/man42.png");
                                sprite3 = Image.createImage("/level4/man43.png");
                                sprite4 = Image.createImage("/level4/man44.png");
                            	sprite5 = Image.createImage("/level4/obj1.png");
                            	sprite6 = Image.createImage("/level4/obj2.png");
                                sprite7 = Image.createImage("/level4/obj3.png");
                                sprite8 = Image.createImage("/level4/obj4.png");
                                break;
                                }catch(Exception ex){}
                            	
            }
        }
     
//-----------------------------------------------------------------------------           

    public final void paint(Graphics g) 
    {           
    	// While paused, draws only a grey bar with the word pause over the existing screen and
    	// returns.
    	if (paused)
    	{
    		g.setColor(0x9e9e9e);
    		g.fillRect(5, 48, 118, 20);
    		TextRenderer.drawText(g, "pause", 64, 52, 20, TextRenderer.playSheet);
    		return;
    	}
        // Once the level is over, nothing is drawn.
        if (levelDone) return;

        // The background is drawn first; sprites, then the panel and text, are layered over it.
        g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        
            // Characters
            switch(game.menuScreen.level)
            {
                // Level 0: the fixed piece is centered at x 64, and each frame pairs one left
                // sprite (sprite7 down to sprite1) with one right sprite (sprite8 up to sprite14),
                // giving frames 0 to 6 for frameLimit 6. TOP given twice in the anchor has the
                // same effect as once.
                case 0: g.drawImage(playerSprite, 64, 32, Graphics.TOP | Graphics.HCENTER);
                	    switch(frame)
                    	 {
                        case 0: // Player 1st block
                        		g.drawImage(sprite7, 16, 64, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
                        	    g.drawImage(sprite8, 64+3, 59+1, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
                        	    break;
                        case 1: // Player 2nd block
                        		g.drawImage(sprite6, 16, 64, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
        		                g.drawImage(sprite9, 64+6, 59+4, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
        		                break;
        		 case 2: // Player 3rd block
		        		    g.drawImage(sprite5, 16, 64, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite10, 64+7, 59+4, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
        		 case 3: // Player 4rth block
		        		    g.drawImage(sprite4, 16, 63, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite11, 64+7, 59+4, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
        		 case 4: // Player 5th block
		        		    g.drawImage(sprite3, 17, 63, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite12, 64+7, 59+4, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
        		 case 5: // Player 6th block
		        		    g.drawImage(sprite2, 17, 63, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite13, 64+7, 59+4, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
        		 case 6: // Player 7th block
		        		    g.drawImage(sprite1, 20, 61, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite14, 64+7, 59+4, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
                    	 }
                     break;
                     
                // Level 1: sprite1 is drawn on every frame, next to one of sprite2 to sprite6 for
                // frames 0 to 4, matching frameLimit 4.
                case 1:g.drawImage(playerSprite, 18, 113, Graphics.TOP | Graphics.LEFT);
                       switch(frame)
                     {
                        case 0: // Player 1st block
                    		    g.drawImage(sprite1, 0-13, 95, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
                    		    g.drawImage(sprite2, 32+1, 82+4, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
        	  		            break;
                        case 1: // Player 2nd block
                        		g.drawImage(sprite1, 0-13, 95, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
        		                g.drawImage(sprite3, 32+1, 72, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
        		                break;
        		 case 2: // Player 3rd block
		        		    g.drawImage(sprite1, 0-13, 95, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite4, 32+1, 54, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
        		 case 3: // Player 4th block
		        		    g.drawImage(sprite1, 0-13, 95, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite5, 32+1, 41, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
        		 case 4: // Player 5th block
		        		    g.drawImage(sprite1, 0-15, 95, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    g.drawImage(sprite6, 32-22, 41, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		    break;
                     }    break;
                     
                // Level 2: one image per frame, playerSprite and then sprite1 to sprite4, each
                // drawn lower as frame grows.
                case 2: switch(frame)
              	      {
                        case 0: // Player 1st block
                    	        g.drawImage(playerSprite, 40, 33, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
                    	        break;
                    	case 1: // Player 2nd block
                    		    g.drawImage(sprite1, 40, 38, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
                    		    break;
            	        case 2: // Player 3rd block
		        		        g.drawImage(sprite2, 40, 43, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		        break;
        		        case 3: // Player 4th block
		        		        g.drawImage(sprite3, 40, 54, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		        break;
        		        case 4: // Player 5th block
		        		        g.drawImage(sprite4, 40, 66, Graphics.TOP | Graphics.TOP | Graphics.LEFT);
		        		        break;
                       }    break;
                       
             // Level 3: frames 0 to 3 each draw a base of sprite7, sprite5 and playerSprite, one
             // of sprite4 down to sprite1, sprite6, and one, three, four or five copies of sprite8
             // as frame grows.
             case 3:    switch(frame)
                      {
                        case 0: // Player 1st block
                        	    g.drawImage(sprite7, 64, 128, Graphics.TOP | Graphics.HCENTER);
                        	    g.drawImage(sprite7, 64, 109, Graphics.TOP | Graphics.HCENTER);
                        	    g.drawImage(sprite7, 64, 0+31+24+35, Graphics.TOP | Graphics.HCENTER);
                        	    g.drawImage(sprite5, 64, 0+0, Graphics.TOP | Graphics.HCENTER);
                        	    g.drawImage(playerSprite, 64, 126, Graphics.TOP | Graphics.HCENTER);
                        	    g.drawImage(sprite4, 64, 31, Graphics.TOP | Graphics.HCENTER);
                        	    g.drawImage(sprite6, 64, 39-11, Graphics.TOP | Graphics.HCENTER);
                        	    g.drawImage(sprite8, 64, 39-17, Graphics.TOP | Graphics.HCENTER);
		        		        break;
        		        case 1: // Player 2nd block
		        		        g.drawImage(sprite7, 64, 128, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite7, 64, 109, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite7, 64, 80, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite5, 64, 0+0, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(playerSprite, 64, 126, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite3, 64, 43, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite6, 64, 40, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 34, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 26, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 17, Graphics.TOP | Graphics.HCENTER);
		        		        break;
        		        case 2: // Player 3rd block
		        		        g.drawImage(sprite7, 64, 128, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite7, 64, 109, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite7, 64, 80, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite5, 64, 0+0, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(playerSprite, 64, 126, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite2, 64, 43+12, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite6, 64, 43+10, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 43+4, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 43-4, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 43-12, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 23, Graphics.TOP | Graphics.HCENTER);
		        		        break;
        		        case 3: // Player 4th block
		        		        g.drawImage(sprite7, 64, 128, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite7, 64, 109, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite7, 64, 75, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite5, 64, 0+0, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(playerSprite, 64, 126, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite1, 64, 43+15, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite6, 64, 43+13, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 43+6, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 43-2, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 43-10, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 25, Graphics.TOP | Graphics.HCENTER);
		        		        g.drawImage(sprite8, 64, 17, Graphics.TOP | Graphics.HCENTER);
		        		        break;
                      }    break;
                      
            }//end of switch(level)

            // Score Board
            g.drawImage(panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
         // Player
             TextRenderer.drawText(g, "Health", 20, 1, 20, TextRenderer.playSheet);
             g.setColor(255, 0, 0);
             // health is the bar width in pixels, so each lost health shortens the bar by one
             // pixel.
             g.fillRect(1, 11, health, 8);  
         // Time
             TextRenderer.drawText(g, "Time", 56, 1, 20, TextRenderer.playSheet);
             TextRenderer.drawText(g, "" + timeLeft, 56, 11, 20, TextRenderer.playSheet);
         // Cash
             TextRenderer.drawText(g, "$" + cash, 84, 8, 20, TextRenderer.playSheet);
       // Points
		     if (points < 10)
		     {
		        // Points below 10 get a leading zero; for example, 7 draws 0 at x 102 and 7 at x
		        // 113.
		        g.drawImage(digitImages[0], 102, 3, Graphics.TOP | Graphics.LEFT); 
		        g.drawImage(digitImages[points], 113, 3, Graphics.TOP | Graphics.LEFT); 
		     }
             else
	         {
	         	// The first character and the rest are drawn as separate digits; for example, 23
	         	// draws 2 at x 102 and 3 at x 113.
	         	String s = String.valueOf(points);
	            g.drawImage(digitImages[Integer.parseInt((s.substring(0,1)))], 102,  3, Graphics.TOP | Graphics.LEFT);    
	            g.drawImage(digitImages[Integer.parseInt((s.substring(1)))],  113,  3, Graphics.TOP | Graphics.LEFT);   
	         }        

	         // Start Text
	         if (!started)
	         g.drawImage(startImage, 64, 60, Graphics.TOP | Graphics.HCENTER);
	         
	         //GameOver Text
	         if(endTicks > 0)
	         g.drawImage(gameOverImage, 64, 60, Graphics.TOP | Graphics.HCENTER);
				
    }
//----------------------------------------------------------------------
    public final void keyPressed(int keyCode) {
        	 
        // The negative codes are handled with number keys: -5 with 5, -4 with 6, -3 with 4, -1
        // with 2 and -2 with 8, while -6 and -7 are handled in the default branch.
        switch (keyCode) 
        {
            
            
			case -5:
            case KEY_NUM5:
            	// The first 5-type press starts play; later presses do nothing.
            	if (!started) { started = true; break; }
                break;
            
            case -4:
            case KEY_NUM6:
                if (!started)  break;
            	if (finished)  break;
            	// Play stands still while paused, as the clock does.
            	if (paused)  break;
               
                // A frame step needs a 4-type key, which sets action to 1, before a 6-type key; a
                // 6 without a prior 4 still counts toward pressCount but moves no frame.
                if (action == 1) // the other key was pressed before this one
                {   		 
                   if (!flipped) 
                   {
              		 // Climbing: reaching frameLimit earns a point and turns the animation back.
              		 frame++;
              		 if (frame == frameLimit)
              		 {
              			 flipped = true;
              			 points++;
                                         // Points 1, 10, 16 and 21 add 10 cash only while cash is
                                         // below 90; for example, cash 80 at point 10 becomes 90,
                                         // and later milestones then add nothing.
                                         switch(points)
                                         {
                                         case 1:if (cash < 90)
                                          	cash += 10;
                     	                 else
                     	                  break;                     	                 
                      	                 break;
                     	                 case 10:if (cash < 90)
                      	                 cash += 10;
                      	                 else
                      	                 break;
                     	                 break;
                     	                 case 16:if (cash < 90)
                      	                 cash += 10;
                      	                 else
                      	                 break;
                     	                 break;
                     	                 case 21:if (cash < 90)
                      	                 cash += 10;
                      	                 else
                      	                 break;
                     	                 break;
                                         }             			
	                 } 
                   }
                   else
                   {	   
	   		         // Descending: reaching frame 0 turns the animation forward again, and on
	   		         // level 0 only it earns a second point with the same cash milestones.
	   		         frame--;
	   		         if (frame == 0) {
	   		        	flipped = false;
	   		        	switch(game.menuScreen.level)
	   		        	{
	   		            	case 0:++points;
	   		            	switch(points)
                            {
                            case 1:if (cash < 90)
                             	cash += 10;
        	                    else
        	                         break;                     	                 
                         	     break;
                        	     case 10:if (cash < 90)
                         	     cash += 10;
                         	     else
                          	     break;
                        	      break;
                        	      case 16:if (cash < 90)
                          	     cash += 10;
                          	     else
                          	     break;
                        	     break;
                        	     case 21:if (cash < 90)
                         	     cash += 10;
                         	     else
                         	     break;
                                 break;
                                                    }
	   		            	break;
	   		        	}
	   		         } // End of if(frame == 0)
                   }
                   // Cleared after each paired press, so every frame step needs its own 4-type
                   // press first.
                   action = 0;
                   // The key sound plays only when menuScreen.soundOff is 0; any exception from
                   // the player is swallowed.
                   try
	       	{
	       	//playing the keysound
	       		if(game.menuScreen.soundOff == 0)
	       			midiPlayer.start();
	       	}catch(Exception ex)
	       	{
	       	}
                }    
               
	       		    // Always incremented
	       		    pressCount++;
	       		    // Every 12th counted press costs one health; for example, health 3 finishes
	       		    // the game on the 36th press.
	       		    if (pressCount == 12) 
             	 {    
	       		    	health--;
	       		    	// Health reaching 0 finishes the game. The level best is recorded and
	       		    	// points join totalScore, but level does not advance.
	       		    	if (health == 0) 
	       		    	{
	       		    		finished = true;
	               		            switch(game.menuScreen.level)
	               		            {
	               		                case 0: l1Best = points;
	               		                        break;
	               		                case 1: l2Best = points;
	               		                        break;
	               		                case 2: l3Best = points;
	               		                        break;
	               		                case 3: l4Best = points;
	               		                        break;
	               		            }
	               		            totalScore += points;
                       }
                   // Reset whether or not health reached 0, so the count starts again.
                   pressCount = 0; 
                  }
      			   break;
       		   
            case -3:
            case KEY_NUM4:
                if (!started)  break;
            	if (finished)  break;
            	// Play stands still while paused, as the clock does.
            	if (paused)  break;
                    	// Arms the next 6-type press and counts toward the same 12-press health
                    	// drain as the 6-type key.
                    	action = 1;     	
       		    pressCount++;
       		    if (pressCount == 12) 
            	{    
       		       health--;
       		       if (health == 0) 
       		       {
       		    	finished = true;
               		            switch(game.menuScreen.level)
               		            {
               		                case 0: l1Best = points;
               		                        break;
               		                case 1: l2Best = points;
               		                        break;
               		                case 2: l3Best = points;
               		                        break;
               		                case 3: l4Best = points;
               		                        break;
               		            }
               		            totalScore += points;
                     }
          		  pressCount = 0;		   
                    }
                 break;
                 
            // 2-type and 8-type keys change nothing.
            case -1:
            case KEY_NUM2:
            	break;
            	
            case -2:	
            case KEY_NUM8:
            	if (!started)  break;
            	if (finished)  break;           	
            	break;
            	
            default:
            	// -6 opens menu state 3 with the first item renamed Continue Game and sets ticker
            	// mode 0; play fields keep their values.
            	if (keyCode == -6)
            	{
                   leftGame = true;
            	   game.menuScreen.cursor = 0;
            	   game.menuScreen.mainMenuItems[0] = "Continue Game";
                   game.menuScreen.state = 3;
                   game.gameTicker.mode  = 0;
                   game.display.setCurrent(game.menuScreen);             	              	  
            	} 
            	else if (keyCode == -7)
            	{
            	  // -7 toggles pause, and repaint shows or removes the pause bar at once.
            	  paused = !paused;
            	  repaint();
            	}
            	break;            
        }
    }  
//--------------------------------------------------------------------------------------------------------------
    
    public final void update()
    { 
    	// While paused, only repaints, so clockTicks, endTicks and the level checks all stand
    	// still.
    	if (paused) 
    	{
    		repaint();
    	    return;
    	}
        	 
        if (finished)
        {
            // Counts update calls after the game finishes; on the 60th, the score is fixed and the
            // menu opens in state 25.
            endTicks++;
            
            if (endTicks == 60) 
            {
                // For example, totalScore 30 and cash 40 give finalScore 70.
                finalScore = totalScore + cash; // add cash bonus to score
            	// Reset so the game-over image is not shown in the next game.
            	endTicks = 0;
            	game.menuScreen.cursor = 0;
                game.menuScreen.mainMenuItems[0] = "Start Game";
                game.menuScreen.state = 25;
                game.gameTicker.mode  = 0; 
                game.display.setCurrent(game.menuScreen);            	            	
            }
        }
        else if (levelDone) 
        {
            // level reaches 4 only after the last level; below that the menu offers the next
            // level.
            if (game.menuScreen.level < 4)
            {
            	// A level below 4 leads to menu state 24 with Start Game as the first item.
            	game.menuScreen.cursor = 0;
                game.menuScreen.mainMenuItems[0] = "Start Game";
                game.menuScreen.state = 24;
                game.gameTicker.mode  = 0;
                game.display.setCurrent(game.menuScreen);                	
            } 
            else  
            {            	
            	// Level 4, reached only after the last level, ends the game the same way as health
            	// running out, but with no game-over delay.
            	finalScore = totalScore + cash; // add cash bonus to score
            	game.menuScreen.cursor = 0;
                game.menuScreen.mainMenuItems[0] = "Start Game";
                game.menuScreen.state = 25;
                game.gameTicker.mode  = 0; 
                game.display.setCurrent(game.menuScreen);                
            }
        }
        else if (started) 
        {
           
           // Every 15th call takes one from timeLeft; beats drops when the new value is a multiple
           // of 4, so 9 to 8 costs a beat and 8 to 7 does not.
           clockTicks++;
           if (clockTicks == 15)
           {
           	timeLeft--;         	
            if (timeLeft % 4 == 0) beats--;    
            // Records the level best, adds points to totalScore, advances the level up to 4, and
            // sets levelDone so the next update hands control to the menu.
            if (beats == 0) 
            {
                switch(game.menuScreen.level)
                {
                    case 0: l1Best = points;
                            break;
                    case 1: l2Best = points;
                            break;
                    case 2: l3Best = points;
                            break;
                    case 3: l4Best = points;
                            break;
                }
                totalScore += points;
            	if (game.menuScreen.level < 4) game.menuScreen.level++;
            	levelDone = true;
            }
            clockTicks = 0;                 
          } 
        }
        // Repaints on every call that is not paused, including after the menu is shown.
        repaint();
    }
//-------------------------------------------------------------------------------------------------
}
