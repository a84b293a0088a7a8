/*
 * Lists City objects in an ArrayAdapter, with each row inflated from R.layout.item_city and the
 * city's name in its text view. The list given to the constructor is both the base adapter's data
 * and the cities field, so the count and every row come from the same entries.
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
import org.quarovex.blooddonation.model.City;

public class CityAdapter extends ArrayAdapter {

    LayoutInflater inflater;
    private ArrayList<City> cities;

    public CityAdapter(Context context, int resource, ArrayList<City> objects) {
        super(context, resource, objects);
        this.cities = objects;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.item_city, null);
        TextView cityName = (TextView) layout.findViewById(R.id.tv_city_name);
        City city = cities.get(position);
        cityName.setText(city.getName());
        return layout;
    }
}
