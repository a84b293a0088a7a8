/*
 * Shows a fullscreen Lottie splash tinted with a single color. After a fixed 5 second delay it
 * opens MainActivity when the feedback preference is true and SLActivity otherwise. The delayed
 * runnable is posted on a Handler owned by the activity, and onDestroy clears that Handler so the
 * pending navigation is dropped once the splash is destroyed.
 */
package org.quarovex.blooddonation;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public class SplashActivity extends AppCompatActivity {

    private org.quarovex.blooddonation.helper.DefaultPrefs preferences;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Removes the status bar and hides the action bar so the animation fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_splash);

        preferences = new org.quarovex.blooddonation.helper.DefaultPrefs(this);

        // setNavigationBarColor exists only from API 21, so older devices keep the default
        // navigation bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.color_splash));
        }

        LottieAnimationView splashAnimation = (LottieAnimationView) findViewById(R.id.animation_view);

        // tint every layer of the animation
        splashAnimation.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback() {
                    // Called as frames are drawn, and it builds a new filter on every call;
                    // SRC_ATOP paints each layer in colorInfoBG while keeping that layer's alpha.
                    @Override
                    public Object getValue(LottieFrameInfo frameInfo) {
                        return new PorterDuffColorFilter(getResources().getColor(R.color.colorInfoBG), PorterDuff.Mode.SRC_ATOP);
                    }
                });


        // Fires after 5000 ms whether or not the animation has finished; onDestroy cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent;
                // A true feedback flag goes straight to MainActivity; any other value goes to
                // SLActivity.
                if (preferences.getBoolean("feedback")) {
                    intent = new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this.getApplicationContext(), SLActivity.class);
                }
                startActivity(intent);
                // finish drops the splash from the back stack so Back does not return to it.
                finish();
            }
        }, 5000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

}
