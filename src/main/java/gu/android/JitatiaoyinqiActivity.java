/*
 * Plays one of six bundled sound clips when its button is tapped, with a toggle that makes the
 * last-tapped clip replay each time it finishes. onCreate pairs each MediaPlayer with a button: a
 * click stops, re-prepares and starts that player and records its index in play, and the player's
 * completion listener restarts it only while the toggle is on and play still holds that index.
 * onPause clears play so no clip restarts after it ends, and onDestroy releases all six players.
 * An options menu offers exit and an about dialog, and an ad banner is loaded at startup.
 */
package gu.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;

public class JitatiaoyinqiActivity extends Activity {
	/**
	 * Player N holds the clip for button N, so indices 1 to 6 tie each player, button, raw
	 * resource and play value together.
	 */
	MediaPlayer yin1, yin2, yin3, yin4, yin5, yin6;
	Button xian1, xian2, xian3, xian4, xian5, xian6;
	ToggleButton toggleButton = null;
	/**
	 * Copy of the toggle's state, read by every completion listener at the moment a clip ends.
	 */
	boolean lianxu;
	/**
	 * Index of the last tapped clip, from 1 to 6, or 0 when none may loop; only the player whose
	 * index matches restarts on completion.
	 */
	int play = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        toggleButton = findViewById(R.id.toggleButton);
        toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				toggleButton.setChecked(isChecked);
				// Because the flag is checked only when a clip ends, turning the toggle off lets
				// the current playback finish and stops just the next replay.
				lianxu = isChecked;
				
			}
        });
        
        yin1 = new MediaPlayer();
        // create returns a player that is already prepared with the raw clip.
        yin1 = MediaPlayer.create(JitatiaoyinqiActivity.this, R.raw.xian1);
        xian1= findViewById(R.id.xian1);
        xian1.setOnClickListener(new OnClickListener(){
        	@Override
            public void onClick(View v){
        		// A player made by create starts in the Prepared state, where stop is allowed;
        		// stop moves it to Stopped, which is why prepare must run before start, and this
        		// sequence makes every tap replay from the beginning.
        		if(yin1 != null){
        			yin1.stop();
        			// Taking over play means only this clip can loop. For example, tap 1 then 3:
        			// play becomes 3, so when clip 1 ends its listener sees play != 1 and does not
        			// restart it.
        			play = 1;
        		}
        		// A failed prepare is only printed, and start is still called afterwards.
        		try {
        			yin1.prepare();
        		} catch (IllegalStateException e) {
        			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
        		yin1.start();
        	}
        }
        );
        
        yin1.setOnCompletionListener(new OnCompletionListener(){
	        	public void onCompletion(MediaPlayer mp) {		
	        		// Both conditions must hold: looping is on and this clip was the last one
	        		// tapped. start from the PlaybackCompleted state replays the clip from its
	        		// beginning.
	        		if(lianxu){
	        			if(play == 1){
	        				yin1.start();
	        			}
	        		}
	           }
        	}    		
        );
        
        yin1.setOnErrorListener(new OnErrorListener(){
        	@Override
	      	 public boolean onError(MediaPlayer mp,int what,int extra){
        		// Returning false tells MediaPlayer the error was not handled, so it then calls
        		// the completion listener, which may restart the clip under the same loop rules.
        		setTitle("错误");
	      		return false;
	      	}  		
        });
        
        // The blocks for strings 2 to 6 repeat the pattern of string 1, each writing its own index
        // into play and checking only that index.
        yin2 = new MediaPlayer();
        yin2 = MediaPlayer.create(JitatiaoyinqiActivity.this, R.raw.xian2);
        xian2= findViewById(R.id.xian2);
        xian2.setOnClickListener(new OnClickListener(){
        	@Override
            public void onClick(View v){
        		if(yin2 != null){
        			yin2.stop();
        			play = 2;
        		}
        		try {
        			yin2.prepare();
        		} catch (IllegalStateException e) {
        			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}    		
        		yin2.start();
        	}
        }
        );
        
        yin2.setOnCompletionListener(new OnCompletionListener(){
	        	public void onCompletion(MediaPlayer mp) {		
	        		if(lianxu){
	        			if(play == 2){
	        				yin2.start();
	        			}
	        		}
	           }
        	}    		
        );
        
        yin2.setOnErrorListener(new OnErrorListener(){
        	@Override
	      	 public boolean onError(MediaPlayer mp,int what,int extra){
        		setTitle("错误");
	      		return false;
	      	}  		
        });
        
        yin3 = new MediaPlayer();
        yin3 = MediaPlayer.create(JitatiaoyinqiActivity.this, R.raw.xian3);
        xian3= findViewById(R.id.xian3);
        xian3.setOnClickListener(new OnClickListener(){
        	@Override
            public void onClick(View v){
        		if(yin3 != null){
        			yin3.stop();
        			play = 3;
        		}
        		try {
        			yin3.prepare();
        		} catch (IllegalStateException e) {
        			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}    		
        		yin3.start();
        	}
        }
        );
        
        yin3.setOnCompletionListener(new OnCompletionListener(){
        	public void onCompletion(MediaPlayer mp) {		
        		if(lianxu){
        			if(play == 3){
        				yin3.start();
        			}
        		}
           }
    	}    		
    );
    
        yin3.setOnErrorListener(new OnErrorListener(){
        	@Override
	      	 public boolean onError(MediaPlayer mp,int what,int extra){
        		setTitle("错误");
	      		return false;
	      	}  		
        });
    
        yin4 = new MediaPlayer();
        yin4 = MediaPlayer.create(JitatiaoyinqiActivity.this, R.raw.xian4);
        xian4= findViewById(R.id.xian4);
        xian4.setOnClickListener(new OnClickListener(){
        	@Override
            public void onClick(View v){
        		if(yin4 != null){
        			yin4.stop();
        			play = 4;
        		}
        		try {
        			yin4.prepare();
        		} catch (IllegalStateException e) {
        			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}    		
        		yin4.start();
        	}
        }
        );
        
        yin4.setOnCompletionListener(new OnCompletionListener(){
        	public void onCompletion(MediaPlayer mp) {		
        		if(lianxu){
        			if(play == 4){
        				yin4.start();
        			}
        		}
           }
    	}    		
    );
    
        yin4.setOnErrorListener(new OnErrorListener(){
        	@Override
	      	 public boolean onError(MediaPlayer mp,int what,int extra){
        		setTitle("错误");
	      		return false;
	      	}  		
        });
        
        yin5 = new MediaPlayer();
        yin5 = MediaPlayer.create(JitatiaoyinqiActivity.this, R.raw.xian5);
        xian5= findViewById(R.id.xian5);
        xian5.setOnClickListener(new OnClickListener(){
        	@Override
            public void onClick(View v){
        		if(yin5 != null){
        			yin5.stop();
        			play = 5;
        		}
        		try {
        			yin5.prepare();
        		} catch (IllegalStateException e) {
        			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}    		
        		yin5.start();
        	}
        }
        );
        
        yin5.setOnCompletionListener(new OnCompletionListener(){
        	public void onCompletion(MediaPlayer mp) {		
        		if(lianxu){
        			if(play == 5){
        				yin5.start();
        			}
        		}
           }
    	}    		
    );
    
        yin5.setOnErrorListener(new OnErrorListener(){
        	@Override
	      	 public boolean onError(MediaPlayer mp,int what,int extra){
        		setTitle("错误");
	      		return false;
	      	}  		
        });
        
        yin6 = new MediaPlayer();
        yin6 = MediaPlayer.create(JitatiaoyinqiActivity.this, R.raw.xian6);
        xian6= findViewById(R.id.xian6);
        xian6.setOnClickListener(new OnClickListener(){
        	@Override
            public void onClick(View v){
        		if(yin6 != null){
        			yin6.stop();
        			play = 6;
        		}
        		try {
        			yin6.prepare();
        		} catch (IllegalStateException e) {
        			e.printStackTrace();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}    		
        		yin6.start();
        	}
        }
        );
        
        yin6.setOnCompletionListener(new OnCompletionListener(){
        	public void onCompletion(MediaPlayer mp) {		
        		if(lianxu){
        			if(play == 6){
        				yin6.start();
        			}
        		}
           }
    	}    		
    );
    
        yin6.setOnErrorListener(new OnErrorListener(){
        	@Override
	      	 public boolean onError(MediaPlayer mp,int what,int extra){
        		setTitle("错误");
	      		return false;
	      	}  		
        });
        
        // Loads the banner declared in the layout; this has no effect on sound playback.
        AdView ad = this.findViewById(R.id.ad);  
        ad.loadAd(new AdRequest());
        
        
        
    }
    
    protected void onPause() {		
    	// Setting 0 matches no player, so a clip that is still sounding plays to its end and is
    	// not restarted; tapping a button again sets play once more.
    	play = 0;
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// Exit, back and a configuration change all end here, so the six players are released
    	// once the activity is gone.
    	yin1.release();
    	yin2.release();
    	yin3.release();
    	yin4.release();
    	yin5.release();
    	yin6.release();
    	super.onDestroy();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the cases that onOptionsItemSelected switches on, so changing one
        // requires changing the other.
        menu.add(0, 0, 0, R.string.exit);
        menu.add(0, 1, 1, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
        	// All six players are stopped before finish, and the release in onDestroy follows
        	// later.
        	yin1.stop();
        	yin2.stop();
        	yin3.stop();
        	yin4.stop();
        	yin5.stop();
        	yin6.stop();
            finish();
            break;
        case 1:
            openOptionsDialog();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void openOptionsDialog(){
   		
   		// Shows the about text; the OK listener does nothing, so the button only closes the
   		// dialog.
   		new AlertDialog.Builder(this)
   		.setTitle(R.string.app_name)
   		.setMessage(R.string.about_message)
   		.setPositiveButton(R.string.OK,new DialogInterface.OnClickListener(){
   			public void onClick(DialogInterface dialog,int which){
   			}
   		})
   			
   		.show();
   		
   	}
    
}
