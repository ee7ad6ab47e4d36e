/*
 * Collects a player's name, email and country after a game, records the final score in the local
 * score table, then either moves on to online submission or returns to the menu. The constructor
 * prefills the three text fields from the saved entry string in game.scoreTable, which also sets
 * email and country before any OK. On OK, commandAction copies the fields into the package fields
 * and calls insertScore to place playCanvas.finalScore into scoreTable's parallel scores and names
 * arrays. It then stores the fields back as one "::"-separated entry and saves the table. The
 * submitOnline flag, set from outside, picks the next screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

//-----------------------------------------------------------------------------
/**
 *   Submit score to highscore table.
 */

public final class HighScoreEntryForm extends Form implements CommandListener 
{
// Constructor args
     Mrsteel160 game;
 
// Form components
    private Command okCommand;
    private Command cancelCommand;
    /**
     * Receives up to four pieces split from the saved entry; only the first three are put into the
     * text fields.
     */
    private String[] savedFields = new String[4];
    /**
     * Holds the part of the saved entry not yet split while the constructor parses it.
     */
    private String remainingEntry;
    
	private TextField nameField;
    private TextField emailField;
    private TextField countryField;
//------------------------------------------------------------------	
   
    String playerName, email, country;
      int  score;
	boolean submitOnline;
    //--------------------------------------------------------------    
    
    HighScoreEntryForm(Mrsteel160 game) 
    {
    	super("Submit your score");
    	this.game = game;
    	
        okCommand     = new Command("OK", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);

        // Name and country allow 15 characters and email 30; ANY accepts any text.
        nameField    =  new TextField("Your name:","", 15, TextField.ANY);
        emailField   =  new TextField("Email:","",30, TextField.ANY);
        countryField    =  new TextField("Country:","",15, TextField.ANY);
         
        // Saved entry has the form "name::email::country::". A "::" typed into a field splits it
        // further, so parsing stops when savedFields is full.
        if(game.scoreTable.entry != null && game.scoreTable.entry != "")
		{
        remainingEntry = game.scoreTable.entry;
       // Example: entry "Ann::a@b::UK::" gives "Ann", "a@b" and "UK" in three passes and leaves
       // remainingEntry empty, so the loop stops because no "::" is left.
       for ( int i = 0; i < savedFields.length && remainingEntry.indexOf("::") != -1; i++)
       	 {
       	 savedFields[i] = remainingEntry.substring(0, remainingEntry.indexOf("::"));
		 remainingEntry = remainingEntry.substring(remainingEntry.indexOf("::") + 2);
      	 }
       nameField.setString(savedFields[0]);
       emailField.setString(savedFields[1]);
       // email and country are set here as well as in the fields, so ScoreSubmitForm reads the
       // saved values even before OK copies the fields.
       email = savedFields[1];
       countryField.setString(savedFields[2]);
       country = savedFields[2];
		}
        
         addCommand(okCommand);
         addCommand(cancelCommand);
    
        append(nameField);
        append(emailField);
        append(countryField);
        

        setCommandListener(this);    
    }
    //-------------------------------------------------------------------------
       
    private void insertScore()
    {
		
		// Scans scores from index 0 for the first slot below finalScore, shifts the lower entries
		// down, writes finalScore and playerName into that slot, and returns so the score is
		// placed once. If no slot is lower, the table is unchanged.
		String tempName;
		int tempScore;
		       // Does the new score beat this table entry?
	    	    for (int i=0; i<game.scoreTable.scores.length; i++)
		           if (game.scoreTable.scores[i] < game.playCanvas.finalScore) 
						   {
		   		                   // Sort new high score entry into score table.
							       for(int j = i; j < game.scoreTable.scores.length-1; j++)
							    	   {
							    	   // Each step swaps slot j+1 with slot i. Example: scores
							    	   // 50,40,30,20 and a final 45 give i = 1; the swaps make
							    	   // 50,30,40,20 then 50,20,40,30, and writing slot 1 yields
							    	   // 50,45,40,30, so the lowest score drops off. Names move in
							    	   // step.
							    	   tempScore  = game.scoreTable.scores[j + 1];
							    	   tempName   = game.scoreTable.names [j + 1];
							    	   game.scoreTable.scores[j + 1] = game.scoreTable.scores[i];
							    	   game.scoreTable.names [j + 1] = game.scoreTable.names [i];
							    	   game.scoreTable.scores[i] = tempScore;
							    	   game.scoreTable.names [i] = tempName;	             
							    	   }
							       
									game.scoreTable.scores[i] = game.playCanvas.finalScore;
							    	game.scoreTable.names [i] = playerName;
					               			               
					               return;
					            }
    }
    //--------------------------------------------------------------------------
    
    public final void commandAction(Command cmd, Displayable disp) 
    {
    	 if (cmd == okCommand) 
         {
    		 
             String name = nameField.getString();
             // An empty name makes OK do nothing, and the form stays on screen.
             if (name.length() == 0) return;    
             
				score = game.playCanvas.finalScore;
			    playerName = nameField.getString();
                email = emailField.getString();
                country = countryField.getString();
            
               
                // Runs before save so the saved table holds the new score; insertScore reads
                // playCanvas.finalScore directly, not the copied score.
                insertScore();        
                // Each field is followed by "::", the format the constructor splits.
                game.scoreTable.entry =  playerName + "::" + email + "::" + country + "::"; 
                game.scoreTable.save();  
                
              // Online path: sets ticker mode 3 and shows submitPointsForm with this form's score
              // and name, read back through game.submitForm.
              if(submitOnline){
               game.gameTicker.mode = 3;
                game.submitPointsForm.showScore(game.submitForm.score, game.submitForm.playerName);
                game.display.setCurrent(game.submitPointsForm);
              }else {
              // The non-online OK path and Cancel both return to menuScreen state 2 with the
              // cursor on the first item.
              game.menuScreen.cursor = 0;
              game.menuScreen.state = 2;
              game.display.setCurrent(game.menuScreen);
              }
         }
         else if (cmd == cancelCommand) // Don't insert score 
         {
        	 // Cancel leaves the score table and saved entry untouched.
        	 game.menuScreen.cursor = 0;
             game.menuScreen.state = 2;
             game.display.setCurrent(game.menuScreen);
         }
    }   
}
