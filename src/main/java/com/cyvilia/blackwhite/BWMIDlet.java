/*
 * Android activity that also acts as the MIDlet. The constructor publishes the static midlet that
 * other classes use for resources, and each lifecycle callback calls the superclass first and then
 * forwards to HTAd. startApp builds CGame once and shows it, and the Back key is routed by the
 * game's current state. destroyApp saves, then clears midlet and myGame.
 */
package com.cyvilia.blackwhite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cl.game.CGame;
import com.ht.ad.HTAd;
import com.ht.ad.HTConfig;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BWMIDlet extends MIDlet
{

	public static BWMIDlet midlet=null;
	public CGame myGame=null;
	public BWMIDlet()
	{
		// Sets the inherited context before initMIDlet receives this instance.
		context=this;
		midlet=this;
		super.initMIDlet(midlet,"com.cyvilia.blackwhite");
	}

	//组件创建调用
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		HTAd.initAd(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HTAd.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HTAd.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HTAd.onResume(this);
	}

	@Override
	protected void startApp() {
		// startApp can run again, and reusing the existing CGame keeps its state.
		if(myGame==null)
		{
			 myGame=new CGame();
		}
	        Display.getDisplay(midlet).setCurrent(myGame);


	}

	@Override
	protected void pauseApp() {
	}

	@Override
	public void destroyApp(boolean unconditional) {
		// Saving comes before notifyDestroyed so progress is stored while myGame still exists.
		myGame.saveRMS();
		midlet.notifyDestroyed();
		midlet =null;
		myGame=null;
	}


	   /**
	    * 退出游戏
	    */
	   public void isExitGame()
	   {
		   String promptMsg="是否退出游戏？";
		   String msgOk="是";
		   String msgNo="否";
		   // Any LanguageType other than Lang_Zh gets the English text.
		   if(myGame.LanguageType!=CGame.Lang_Zh)
		   {
			   promptMsg = "Are you sure exit game?";
			   msgOk = "YES";
			   msgNo = "NO";
		   }
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage(promptMsg)
		   .setPositiveButton(msgOk, new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
			  // The confirm button shuts down the MIDlet side, then finishes the activity.
			  destroyApp(true);
			  finish();
			   }
		   })
		   .setNegativeButton(msgNo, new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   // The cancel button resumes the game that intoPause(PS_EXIT) paused when the
				   // dialog opened.
				   myGame.outPause();
			   }
		   })
		   .show();
	   }
   /**
    * 按键事件
    */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		boolean isHandled=true; //是否已经处理过逻辑;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	// 返回键
			// Back on the menu opens the exit dialog and pauses; in a game it returns to the
			// menu. Other states return true too, so Back is swallowed there.
			switch(myGame.curState)
			{
			case CGame.GST_MENU:
				this.isExitGame();
		    	// show() does not wait for a choice, so the game pauses right after the dialog
		    	// appears.
		    	myGame.intoPause(CGame.PS_EXIT);//进入暂停菜单
				isHandled=true;
		    	HTAd.showAd(HTConfig.AD_INDEX_GAME_EXIT);
				break;
			case CGame.GST_GAMERUN:
				myGame.setState(CGame.GST_MENU);
				HTAd.showAd(HTConfig.AD_INDEX_GAME_PAUSE);
				break;
			}
			break;
		default:
			// Other keys return false, so the platform's default handling still applies to them.
			isHandled=false;
			break;
		}
		return isHandled;
	}
	/**
	 * 更多游戏
	 */
	public void moreGame() {
		HTAd.showAd(HTConfig.AD_INDEX_GAME_CUSTOM);
	}
	/**
	 * 游戏评分
	 */
	public void gameRate() {
		HTAd.showRateOnce=false;
		HTAd.showRateDialog();
	}
}
