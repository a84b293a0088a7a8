/*
 * Feeds an ExpandableListView. Group rows are the question strings, in list order, and child rows
 * are the answer lines stored under that question's text in the answers map. Both row kinds reuse
 * a recycled view when one is given, and otherwise inflate their own layout.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.quarovex.blooddonation.R;

/**
 * Expandable list of FAQ questions, each opening to its answer rows.
 */
public class FaqAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> questions;
    /**
     * Keyed by the exact question text, so every question in questions needs an entry; a missing
     * one makes getChildrenCount and getChild throw NullPointerException. Equal question strings
     * share one answer list.
     */
    private HashMap<String, List<String>> answers;

    public FaqAdapter(Context context, List<String> questions, HashMap<String, List<String>> answers) {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, for questions ["Q1"] and answers {"Q1": ["a", "b"]}, group 0 has 2
        // children.
        return answers.get(questions.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers.get(questions.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; otherwise the old row gets its text
        // replaced.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row's layout params while leaving
            // the attaching to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faq_group, parent, false);
        }
        TextView question = (TextView) convertView.findViewById(R.id.tv_faq_question);
        question.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faq_child, parent, false);
        }
        TextView answer = (TextView) convertView.findViewById(R.id.tv_faq_answer);
        answer.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows report themselves selectable, so child click listeners fire for them.
        return true;
    }
}
