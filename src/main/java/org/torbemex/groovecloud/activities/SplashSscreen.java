/*
 * Splash screen shown while a session opens: it reads the user and session data from
 * LIST_-prefixed intent extras, sizes a logo from the screen width, and chooses one of the fader
 * images from the session id. It then starts a fade-in animation and a SplashDelayThread that is
 * handed all the extracted values and this activity. A touch notifies on that thread's monitor,
 * which lets the screen affect the delay while it runs.
 */
package org.torbemex.groovecloud.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.torbemex.groovecloud.R;

import unnamed.SplashDelayThread;

public class SplashSscreen extends Activity {
	ImageView splashImage;
	/**
	 * Kept as a field because onTouchEvent synchronizes and notifies on this object.
	 */
	private Thread loaderThread;

	/**
	 * Called when the activity is first created.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Missing session and user ids both default to 1; missing strings stay null and are passed
		// on as they are.
		String userName = intent
				.getStringExtra("LIST_NAME_MESSAGE");
		String password = intent
				.getStringExtra("LIST_PASSWORD_MESSAGE");
		String email = intent
				.getStringExtra("LIST_EMAIL_MESSAGE");



		int sessionId = intent.getIntExtra("LIST_SESSION_MESSAGE",
				1);
		int userId = intent.getIntExtra("LIST_USER_ID_MESSAGE", 1);
		String magic = intent.getStringExtra("LIST_MAGIC_MESSAGE");
		Display display;
		int windowWidth = 0;
		int windowheight = 0;

		display = ((WindowManager) getSystemService(WINDOW_SERVICE))
		.getDefaultDisplay();

		windowheight= display.getHeight();
		windowWidth = display.getWidth();
		// The logo is a square four imageSide wide: a 1080 px wide screen gives 1080/18 = 60 and a
		// 240 px logo.
		int imageSide = windowWidth / 18;

		setContentView(R.layout.user_splash);
		splashImage = (ImageView)findViewById(R.id.splashlogo);
        splashImage.setLayoutParams(new LinearLayout.LayoutParams(imageSide*4, imageSide*4));

		// For a non-negative session id the remainder gives 0 to 64, so myImage ranges 1 to 65;
		// session 70 gives 70%65 = 5, myImage 6 and fader07, and the default id 1 gives myImage 2
		// and fader03.
		int myImage = sessionId%65 +1;
		if (myImage == 0)
        splashImage.setImageResource(R.drawable.fader01_main_splash);
		if (myImage == 1)
        splashImage.setImageResource(R.drawable.fader02_main_splash);
		if (myImage == 2)
        splashImage.setImageResource(R.drawable.fader03_main_splash);
		if (myImage == 3)
        splashImage.setImageResource(R.drawable.fader04_main_splash);
		if (myImage == 4)
        splashImage.setImageResource(R.drawable.fader05_main_splash);
		if (myImage == 5)
        splashImage.setImageResource(R.drawable.fader06_main_splash);
	    if (myImage == 6)
	    splashImage.setImageResource(R.drawable.fader07_main_splash);
		if (myImage == 7)
        splashImage.setImageResource(R.drawable.fader08_main_splash);
		if (myImage == 8)
        splashImage.setImageResource(R.drawable.fader09_main_splash);
		if (myImage == 9)
        splashImage.setImageResource(R.drawable.fader10_main_splash);
		if (myImage == 10)
        splashImage.setImageResource(R.drawable.fader11_main_splash);
		if (myImage == 11)
        splashImage.setImageResource(R.drawable.fader12_main_splash);
		if (myImage == 12)
        splashImage.setImageResource(R.drawable.fader12_main_splash);
		if (myImage == 13)
        splashImage.setImageResource(R.drawable.fader13_main_splash);
		if (myImage == 14)
        splashImage.setImageResource(R.drawable.fader14_main_splash);
		if (myImage == 15)
        splashImage.setImageResource(R.drawable.fader15_main_splash);
		if (myImage == 16)
        splashImage.setImageResource(R.drawable.fader16_main_splash);
		if (myImage == 17)
        splashImage.setImageResource(R.drawable.fader17_main_splash);
		if (myImage == 18)
        splashImage.setImageResource(R.drawable.fader18_main_splash);
		if (myImage == 19)
        splashImage.setImageResource(R.drawable.fader19_main_splash);
		if (myImage == 20)
        splashImage.setImageResource(R.drawable.fader20_main_splash);
		if (myImage == 21)
        splashImage.setImageResource(R.drawable.fader21_main_splash);
		if (myImage == 22)
        splashImage.setImageResource(R.drawable.fader22_main_splash);
		if (myImage == 23)
        splashImage.setImageResource(R.drawable.fader23_main_splash);
		if (myImage == 24)
        splashImage.setImageResource(R.drawable.fader24_main_splash);
		if (myImage == 25)
        splashImage.setImageResource(R.drawable.fader25_main_splash);
		if (myImage == 26)
        splashImage.setImageResource(R.drawable.fader26_main_splash);
		if (myImage == 27)
        splashImage.setImageResource(R.drawable.fader27_main_splash);
		if (myImage == 28)
        splashImage.setImageResource(R.drawable.fader28_main_splash);
		if (myImage == 29)
        splashImage.setImageResource(R.drawable.fader29_main_splash);
		if (myImage == 30)
        splashImage.setImageResource(R.drawable.fader30_main_splash);
		if (myImage == 31)
        splashImage.setImageResource(R.drawable.fader31_main_splash);
		if (myImage == 32)
        splashImage.setImageResource(R.drawable.fader32_main_splash);
		if (myImage == 33)
        splashImage.setImageResource(R.drawable.fader33_main_splash);
		if (myImage == 34)
        splashImage.setImageResource(R.drawable.fader34_main_splash);
		if (myImage == 35)
        splashImage.setImageResource(R.drawable.fader35_main_splash);
		if (myImage == 36)
        splashImage.setImageResource(R.drawable.fader36_main_splash);
		if (myImage == 37)
        splashImage.setImageResource(R.drawable.fader37_main_splash);
		if (myImage == 38)
        splashImage.setImageResource(R.drawable.fader38_main_splash);
		if (myImage == 39)
        splashImage.setImageResource(R.drawable.fader39_main_splash);
		if (myImage == 40)
        splashImage.setImageResource(R.drawable.fader40_main_splash);
		if (myImage == 41)
        splashImage.setImageResource(R.drawable.fader41_main_splash);
	    if (myImage == 42)
	    splashImage.setImageResource(R.drawable.fader42_main_splash);
		if (myImage == 43)
        splashImage.setImageResource(R.drawable.fader43_main_splash);
		if (myImage == 44)
        splashImage.setImageResource(R.drawable.fader44_main_splash);
		if (myImage == 45)
        splashImage.setImageResource(R.drawable.fader45_main_splash);
		if (myImage == 46)
        splashImage.setImageResource(R.drawable.fader46_main_splash);
		if (myImage == 47)
        splashImage.setImageResource(R.drawable.fader47_main_splash);
		if (myImage == 48)
        splashImage.setImageResource(R.drawable.fader48_main_splash);
		if (myImage == 49)
        splashImage.setImageResource(R.drawable.fader49_main_splash);
		if (myImage == 50)
        splashImage.setImageResource(R.drawable.fader50_main_splash);
		if (myImage == 51)
        splashImage.setImageResource(R.drawable.fader51_main_splash);
		if (myImage == 52)
        splashImage.setImageResource(R.drawable.fader52_main_splash);
		if (myImage == 53)
        splashImage.setImageResource(R.drawable.fader53_main_splash);
		if (myImage == 54)
        splashImage.setImageResource(R.drawable.fader54_main_splash);
		if (myImage == 55)
        splashImage.setImageResource(R.drawable.fader55_main_splash);
		if (myImage == 56)
        splashImage.setImageResource(R.drawable.fader56_main_splash);
		if (myImage == 57)
        splashImage.setImageResource(R.drawable.fader57_main_splash);
		if (myImage == 58)
        splashImage.setImageResource(R.drawable.fader58_main_splash);
		if (myImage == 59)
        splashImage.setImageResource(R.drawable.fader59_main_splash);
		if (myImage == 60)
	    splashImage.setImageResource(R.drawable.fader60_main_splash);
		if (myImage == 61)
        splashImage.setImageResource(R.drawable.fader61_main_splash);
		if (myImage == 62)
        splashImage.setImageResource(R.drawable.fader62_main_splash);
		if (myImage == 63)
        splashImage.setImageResource(R.drawable.fader63_main_splash);
		if (myImage == 64)
        splashImage.setImageResource(R.drawable.fader64_main_splash);
		if (myImage == 65)
        splashImage.setImageResource(R.drawable.fader65_main_splash);


        // The tween animation is started on the chosen image before the loader thread starts, so
        // it plays while the delay runs.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tween);
        splashImage.startAnimation(myFadeInAnimation); //Set animation to your ImageView

		
		
		// The thread receives every value read from the intent, plus this activity, so it can
		// continue the launch once the delay ends.
		loaderThread = new SplashDelayThread(this,sessionId,userName,password,email,magic,userId,this);
        loaderThread.start();		
	}


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the initial press counts; notifyAll must be called while holding the loaderThread
        // lock or it throws IllegalMonitorStateException, and returning true consumes every touch
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (loaderThread) {
                loaderThread.notifyAll();
            }
        }

        return true;
    }
}
