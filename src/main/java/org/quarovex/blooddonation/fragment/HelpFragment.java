package org.quarovex.blooddonation.fragment;

import android.os.Bundle;
import android.support.v4.app.e;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.quarovex.blooddonation.R;

public class HelpFragment extends e {
    ImageView image;
    /**
     * Inflates the help layout without attaching it to the container.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The image is found through d() once the view exists, and a zoom-in animation is set on
        // it.
        image = (ImageView) d().findViewById(R.id.img_help);
        Animation myAnim = AnimationUtils.loadAnimation(d(), R.anim.zoom_in_anim);
        image.setAnimation(myAnim);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

}
