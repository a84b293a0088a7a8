package org.quarovex.blooddonation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.quarovex.blooddonation.R;

public class AboutUsFragment extends Fragment {
    ImageView image;

    /**
     * Inflates the layout without attaching it; the host attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image is looked up through getActivity() after the view exists, so this lookup must stay in
        // this override and not in the one that only calls super.
        image = (ImageView) getActivity().findViewById(R.id.img_about);
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_anim);
        image.setAnimation(myAnim);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
