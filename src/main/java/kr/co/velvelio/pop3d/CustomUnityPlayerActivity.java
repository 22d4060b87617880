/*
 * Hosts a Unity player inside an Android activity, forwarding lifecycle, configuration, focus and
 * key events to it, and layers a bottom banner ad and a quit dialog over it. onCreate builds the
 * player view, then calls setupAds to post an overlay layout holding a hidden banner, then sends
 * "Initialize" to Unity's AndroidManager object. The static ShowAds/HideAds cast
 * UnityPlayer.currentActivity to this class and toggle the banner on the UI thread. showDilog uses
 * the static cus instance and reports the user's Yes/No back to the same Unity object.
 */
package kr.co.velvelio.pop3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class CustomUnityPlayerActivity extends Activity{
	/**
	 * Created in onCreate; every lifecycle and input callback below dereferences it, so none may
	 * run before onCreate.
	 */
	private UnityPlayer mUnityPlayer;
	
    private Activity activity;
    private LinearLayout layout;
    /**
     * Stays null until the setupAds runnable runs on the UI thread, which is why showAds, hideAds
     * and onDestroy check for null.
     */
    private AdView adView;
    
    //Dilog专用
    static  CustomUnityPlayerActivity cus;
    
    protected void onCreate( Bundle savedInstanceState )
    {		
        super.onCreate( savedInstanceState );
        // Android requires window features to be requested before any content is set, so these
        // calls must stay ahead of setContentView.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        //NO TITLE 首先必须设置。也许。
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Dilog专用
        cus  = this;
        
        mUnityPlayer = new UnityPlayer( this );
        // The setting defaults to true, so the status bar is hidden unless the player settings
        // turn it off.
        if ( mUnityPlayer.getSettings().getBoolean( "hide_status_bar", true ) )
                getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // Mode 1 is used when the settings hold no gles_mode value.
        mUnityPlayer.init( mUnityPlayer.getSettings().getInt( "gles_mode", 1 ), false );

        View playerView = mUnityPlayer.getView();
        // The player view fills the window; setupAds later stacks its layout over it with
        // addContentView rather than replacing it.
        setContentView( playerView );
        playerView.requestFocus();
        
        //note : admob ad framework trigger
        setupAds();
        
        // Tell the Unity side that the Android layer is ready
        UnityPlayer.UnitySendMessage("AndroidManager", "Initialize", "");
        
  		Log.d("CP_POPUPBOOK", "Send Complete...");
    }
    
    protected void onDestroy ()
    {
            super.onDestroy();

            mUnityPlayer.quit();

            if (adView != null) {
            	adView.destroy();
            }
    }

    protected void onPause()
    {
            super.onPause();
            
            mUnityPlayer.pause();
            
            // When the activity is finishing, the player is shut down here at pause instead of
            // waiting for onDestroy.
            if(isFinishing())
            {
                    mUnityPlayer.quit();
            }
    }

    protected void onResume()
    {
            super.onResume();
            mUnityPlayer.resume();
    }

    public void onConfigurationChanged(Configuration newConfig) 
    {
            super.onConfigurationChanged(newConfig);
            mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) 
    {
            super.onWindowFocusChanged(hasFocus);
            mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
	/**
	 * Every key press goes to Unity, and its return value tells Android whether the key was
	 * consumed, so Back handling depends on the Unity side.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return mUnityPlayer.onKeyDown(keyCode, event);
	}
    
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.onKeyUp(keyCode, event);
	}
	
	// Adds a hidden banner ad at the bottom of the screen
	public void setupAds() {
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				layout = new LinearLayout(activity); // root view
				layout.setOrientation(LinearLayout.VERTICAL);
				// A full-size vertical layout with bottom gravity pins the banner to the bottom
				// edge above the player.
				layout.setGravity(Gravity.BOTTOM);
				activity.addContentView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
 
				adView = new AdView(activity, AdSize.BANNER, "YOUR_AD_UNIT_ID");

				// The ad loads while hidden, so it is already filled when ShowAds makes it
				// visible.
				adView.loadAd(new AdRequest());
				adView.setVisibility(View.GONE);
  
				layout.addView(adView.getRootView(), new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
			}
		});
	}
	
	public static void ShowAds(){
		// The cast throws ClassCastException if the current Unity activity is not this class.
		final CustomUnityPlayerActivity currentActivity = (CustomUnityPlayerActivity) UnityPlayer.currentActivity;
 
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				currentActivity.showAds();
			}
		});
	}
	
	public static void HideAds(){
		final CustomUnityPlayerActivity currentActivity = (CustomUnityPlayerActivity) UnityPlayer.currentActivity;
 
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				currentActivity.hideAds();
			}
		});
	}
	
	public void showAds() {
		// Before adView exists this call does nothing, so calls made too early are ignored.
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
			Log.d("AdListener", "showAds");
		}
	}
	
	public void hideAds() {
		if (adView != null) {
			adView.setVisibility(View.GONE);
			Log.d("AdListener", "hideAds");
		}
	}
	
	// Quit confirmation dialog; the answer is reported back to Unity
	@SuppressWarnings("deprecation")
	public void showDilog(final String _title, final String _msg)
	{
		 // cus is the instance whose onCreate ran most recently, so the dialog attaches to that
		 // activity.
		 cus.runOnUiThread(new Runnable() 
		 {
			 public void run()
			 {
			     AlertDialog.Builder quitDialog = new AlertDialog.Builder(cus);
			     
			     quitDialog.setTitle("Quit");
			     quitDialog.setMessage("Quit the app?");
			     // With cancel disabled, Back cannot dismiss the dialog, so it closes only through
			     // one of the two buttons, each of which reports to Unity.
			     quitDialog.setCancelable(false);
			     
			     quitDialog.setNegativeButton("No",new    DialogInterface.OnClickListener() 
			     {
			         public void onClick(DialogInterface dialog,    int which) 
			         {
			        	 // "No" is reported as RecvEndPgNo; "Yes" below is reported as RecvEndPg,
			        	 // and the Unity side decides what to do next.
			        	 UnityPlayer.UnitySendMessage("AndroidManager", "RecvEndPgNo", "");
			         }
			     });
			     
			     quitDialog.setPositiveButton("Yes",new    DialogInterface.OnClickListener() 
			     {
			         public void onClick(DialogInterface dialog,    int which) 
			         {
			        	 UnityPlayer.UnitySendMessage("AndroidManager", "RecvEndPg", "");
			         }
			     });
			     
			     quitDialog.show();
			 }
		 });
	}	
}
