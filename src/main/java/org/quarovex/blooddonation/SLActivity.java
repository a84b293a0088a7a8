/*
 * Start screen: a title-less window whose two layouts slide in, a quote picked at random, and
 * buttons that open the info, registration and login screens. A static reference to the running
 * instance is kept in currentActivity.
 */
package org.quarovex.blooddonation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SLActivity extends AppCompatActivity {

    LinearLayout topLayout, bottomLayout;
    Animation topAnimation, bottomAnimation;
    ImageButton infoButton;
    Button signUpButton, logInButton;
    TextView quoteView;
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // hide is called without a null check, so the theme must provide an action bar.
        actionBar.hide();

        setContentView(R.layout.activity_sl);
        currentActivity = this;
        topLayout = (LinearLayout) findViewById(R.id.layout_top);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        infoButton = (ImageButton) findViewById(R.id.imgBtn_info);
        signUpButton = (Button) findViewById(R.id.btn_sign_up);
        logInButton = (Button) findViewById(R.id.btn_log_in);
        infoButton = (ImageButton) findViewById(R.id.imgBtn_info);
        quoteView = (TextView) findViewById(R.id.tv_quote);

        topAnimation = AnimationUtils.loadAnimation(this, R.anim.uptodown);
        bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.downtoup);

        // The animations are attached to the views rather than started, so each runs when its
        // layout is first drawn.
        topLayout.setAnimation(topAnimation);
        bottomLayout.setAnimation(bottomAnimation);

        List<String> quoteList = new ArrayList<String>();
        quoteList.add("A life may depend on a gesture from you, a bottle of Blood");
        quoteList.add("To give blood you need neither extra strength nor extra food, and you will save a lives");
        quoteList.add("Blood Donation will cost you nothing but it will save a life");
        quoteList.add("The finest gesture one can make is to save life by donating Blood");
        quoteList.add("Tears of a mother cannot save her Child, but your Blood can");
        quoteList.add("The Blood BloodDonor1 of today may be recipient of tomorrow");
        quoteList.add("The blood is red gold in time of saving a life");
        quoteList.add("Share a little, care a little Donate Blood");
        quoteList.add("Blood is meant to circulate, Pass it around");
        quoteList.add("Donation of Blood means a few minutes to you but a lifetime for somebody else");

        // Shuffling the ten quotes and taking the first gives each an equal chance; a new quote is
        // picked on every onCreate, including after a recreate.
        Collections.shuffle(quoteList);
        String randomQuote = quoteList.get(0);
        quoteView.setText(randomQuote);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SLActivity.this, InfoContainerActivity.class)
                        .putExtra("intent_service", "help"));


            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up and log-in start new activities without finishing this one, so back
                // returns here.
                startActivity(new Intent(SLActivity.this, RegisterActivity.class));
            }
        });
        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SLActivity.this, LogInActivity.class));
            }
        });

    }
}
