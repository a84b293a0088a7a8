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

public class AboutUsFragment extends e {
    ImageView image;

    /**
     * Inflates the layout without attaching it; the host attaches the returned view itself.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);

    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The image is looked up through d() after the view exists, so this lookup must stay in
        // this override and not in the one that only calls super.
        image = (ImageView) d().findViewById(R.id.img_about);
        Animation myAnim = AnimationUtils.loadAnimation(d(), R.anim.zoom_in_anim);
        image.setAnimation(myAnim);

    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

}
