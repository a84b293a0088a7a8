/*
 * Shows each DonorSummary in a list as one row inflated from R.layout.item_area, with the
 * summary's label in its name view. The same ArrayList goes to ArrayAdapter and into areas, so
 * getCount and getView read the very list the base class was given.
 */
package org.quarovex.blooddonation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.quarovex.blooddonation.R;
import org.quarovex.blooddonation.model.DonorSummary;

public class AreaAdapter extends ArrayAdapter {

    private ArrayList<DonorSummary> areas;
    private LayoutInflater inflater;

    public AreaAdapter(Context context, int resource, ArrayList<DonorSummary> objects) {
        super(context, resource, objects);
        this.areas = objects;
        // The inflater is fetched once here and reused by every getView call.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.item_area, null);
        TextView cityName = (TextView) layout.findViewById(R.id.tv_area_name);
        DonorSummary area = areas.get(position);
        cityName.setText(area.getLabel());
        return layout;
    }

}
