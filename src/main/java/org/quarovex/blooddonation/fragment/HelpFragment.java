/*
 * Shows the help layout and plays a zoom-in animation on its image once the hosting activity has
 * been created.
 */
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

public class HelpFragment extends Fragment {
    ImageView image;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    /**
     * Runs after onCreateView has attached the help layout, which the activity-wide lookup below
     * depends on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image is found through getActivity() once the view exists, and a zoom-in animation is set on
        // it.
        image = (ImageView) getActivity().findViewById(R.id.img_help);
        // setAnimation attaches the zoom-in, so it plays when the image is next drawn rather than
        // starting at once.
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_anim);
        image.setAnimation(myAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
