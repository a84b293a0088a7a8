/*
 * Shows a zoom-in image above an expandable list in which each question opens its answers. The
 * question-to-answers map comes from FaqProvider, and its keys become the group list. Questions
 * therefore appear in HashMap iteration order, not in resource order.
 */
package org.quarovex.blooddonation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.adapter.FaqAdapter;
import org.quarovex.blooddonation.util.FaqProvider;

public class FaqFragment extends Fragment {

    ExpandableListView faqList;
    ExpandableListAdapter faqAdapter;
    List<String> questions;
    HashMap<String,List<String>> answers;
    FaqProvider faqData;
    ImageView image;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up through the activity, so this relies on the fragment's layout
        // already being attached, which holds once onActivityCreated runs.
        super.onActivityCreated(savedInstanceState);

        faqList= (ExpandableListView) getActivity().findViewById(R.id.expandableListView);
        image = (ImageView) getActivity().findViewById(R.id.img_faq);
        faqData=new FaqProvider(getActivity());

        answers = faqData.getFaqs();
        // Copying the key set fixes one order for the group list. FaqAdapter receives both this
        // list and the map, and each question string also keys its answer list.
        questions = new ArrayList<String>(answers.keySet());

        faqAdapter = new FaqAdapter(getActivity(),  questions,answers);
        faqList.setAdapter(faqAdapter);

        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_anim);
        image.setAnimation(myAnim);

        //expand List Listeners
        faqList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //Will execute when each Question is Clicked
            }
        });

        faqList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                //Will execute when Each Question is Closed
            }
        });

        // Returning false leaves the child click unconsumed, so the list's default click handling
        // still runs.
        faqList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //Will execute when Each Answer is Clicked
                return false;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
