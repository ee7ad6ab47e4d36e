/*
 * Shows the name, email, country and score to be sent and, after OK, sends them to an online score
 * server as an HTTP GET query. showScore fills the form and adds OK; OK or Try Again sets
 * submitTicks to 1 and shows a wait message. tick, called from outside, counts submitTicks up so
 * submitScore runs on its ninth call. Success clears the form and returns to menuScreen state 2;
 * failure shows Connection Failed and offers Try Again. attempts allows one send per round and is
 * reset on failure, on Cancel and in showScore.
 */
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

//-----------------------------------------------------------------------------
/**
 *   Send the score to the online score server.
 */

public final class ScoreSubmitForm extends Form implements CommandListener 
{
// Constructor args
               Mrsteel160 game;
// Status
    public       int   submitTicks;
    private      int   score;
    private   String   playerName;
    /**
     * Counts OK and Try Again presses since the last reset; only the press that makes it 1 starts
     * a send.
     */
    private      int   attempts;
//------------------------------------------------------------------------------     
// Form components
    private Command   cancelCommand;
    private Command        okCommand;
    /**
     * Offered only after a failed send.
     */
    private Command tryAgainCommand;
//------------------------------------------------------------------------------     
    ScoreSubmitForm(Mrsteel160 game)
    {
        super("Submit Points");
        this.game = game;
   	
        okCommand       = new Command("OK", Command.SCREEN, 1);
        tryAgainCommand = new Command("Try Again", Command.SCREEN, 1);
        cancelCommand   = new Command("Cancel", Command.CANCEL, 1);
        	
        // OK is not added here; showScore adds it, so until then the form offers only Cancel.
        addCommand(cancelCommand);
        setCommandListener(this);     
    }
//------------------------------------------------------------------------------   
    final void tick()
    {        
        // 0 means idle; once set to 1, each call counts up, and the ninth call reaches 10.
        if (submitTicks > 0) submitTicks++;  
        // The count keeps rising past 10, so each arming sends only once.
        if (submitTicks == 10)  submitScore();   
    }
//------------------------------------------------------------------------------       
    private void submitScore()
    {    	
        HttpConnection h = null;
        try       
        {
        	// Spaces in the name become underscores before encoding; email and country come from
        	// HighScoreEntryForm, and String.valueOf turns a null into the text "null".
        	String url = "http://www.scores.example/backend/scoresubmission.asp?"
        				 + "game="   + "Mrsteel"
        				  + "&name="   + urlEncode(playerName.replace(' ', '_')) // Replace ' ' with '_'
        				  + "&score=" + score  
        				  + "&series=" + "N40_128_160" 
        				  + "&email=" + urlEncode(String.valueOf(game.submitForm.email))
        				  + "&country=" + urlEncode(String.valueOf(game.submitForm.country));
                  
            // Opening the connection and asking for the response code performs the request. An
            // error status, like an exception, reaches the failure branch.
            h = (HttpConnection) Connector.open(url);

            // Send the request
			if (h.getResponseCode() >= HttpConnection.HTTP_BAD_REQUEST) throw new IOException("HTTP " + h.getResponseCode());

            while (size() > 0) delete(size()-1);
            // Clearing items and both commands leaves only Cancel, so the next showScore starts
            // from an empty form.
            removeCommand(okCommand);
            removeCommand(tryAgainCommand);
	        game.menuScreen.state = 2;
	        game.gameTicker.mode  = 0;               
	        game.display.setCurrent(game.menuScreen);           
           
		}
		catch (Exception ex) {
			// Any failure, including an error status, swaps OK for Try Again, clears the items and
			// resets attempts so Try Again can start one new send.
			ex.printStackTrace();
		    removeCommand(okCommand);
		    addCommand(tryAgainCommand);
		    while (size() >= 1) delete(size()-1);
		    attempts = 0;
		    this.append("Connection Failed\n");              
		}
		finally {
		    try {
		        // The connection is closed on both paths, and a failing close is ignored.
		        if (h != null) h.close();
		    } catch (IOException ex) {
		    }
		}
    }
//------------------------------------------------------------------------------        
    public final void commandAction(Command c, Displayable d) 
    {
        // Cancel abandons the send, clears the form and returns to menu state 2.
        if (c == cancelCommand)
        {
            while (size() > 0) delete(size()-1);
            removeCommand(okCommand);
            removeCommand(tryAgainCommand);
            attempts = 0;
            game.menuScreen.state = 2;
            game.gameTicker.mode  = 0;
            game.display.setCurrent(game.menuScreen);
        }
        else if (c == okCommand)
        {
            attempts++;            
            // Later presses make attempts 2 or more and are ignored until it is reset.
            if (attempts == 1) // One attempt to prevent mistakenly submitting two or more entries
            {                        
                submitTicks = 1;                
                this.append("Submiting your score please wait" + "...");
            }
        }        
        else if (c == tryAgainCommand)
        {
            attempts++;            
            if (attempts == 1)
            {
                // Only the first item, the Connection Failed line, is kept before the wait message
                // is appended.
                submitTicks = 1;
                while (size() > 1) delete(size()-1);
                this.append("Submiting your score please wait" + "...");
            }
        }
    }
//------------------------------------------------------------------------------        
    final void showScore(int score, String playerName) 
    {
        this.score       = score;
        submitTicks      = 0;
        attempts         = 0;
        this.playerName  = playerName;                  
        // Appends to any items already on the form, then offers OK.
        this.append("Name: "+ playerName +"\n" + "Email: " + game.submitForm.email+ "\n" + "Contry: " + game.submitForm.country + "\n" + "Score: " + this.score + "\n");
       
        addCommand(okCommand);
    } 
//------------------------------------------------------------------------------      
    // Percent-encodes a value for use in a URL query string
    private static String urlEncode(String value)
    {
        // Each UTF-8 byte other than letters, digits and - _ . ~ becomes % plus two uppercase hex
        // digits; for example, a space (0x20) becomes %20 and é (C3 A9) becomes %C3%A9.
        final String hex = "0123456789ABCDEF";
        byte[] bytes;
        try
        {
            bytes = value.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            // Falls back to the platform's default encoding if UTF-8 is unsupported.
            bytes = value.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xff turns the signed byte into 0 to 255, so bytes above 127 split into
            // correct hex digits.
            int ch = bytes[i] & 0xff;
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '-' || ch == '_' || ch == '.' || ch == '~')
            {
                sb.append((char) ch);
            }
            else
            {
                sb.append('%');
                sb.append(hex.charAt(ch >> 4));
                sb.append(hex.charAt(ch & 0xf));
            }
        }
        return sb.toString();
    }
//------------------------------------------------------------------------------      
}
