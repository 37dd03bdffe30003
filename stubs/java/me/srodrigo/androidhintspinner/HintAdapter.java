/*
 * Stand-in for me.srodrigo:androidhintspinner, which no registry serves: a spinner adapter whose
 * first row is a grey hint text ("Select ...") followed by the real items.
 */
package me.srodrigo.androidhintspinner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HintAdapter<T> extends BaseAdapter {

    private final Context context;
    private final String hint;
    private final List<T> data;

    public HintAdapter(Context context, String hint, List<T> data) {
        this.context = context;
        this.hint = hint;
        this.data = data;
    }

    /** Position 0 is the hint; position p > 0 is data item p - 1. */
    @Override
    public int getCount() {
        return data.size() + 1;
    }

    @Override
    public T getItem(int position) {
        return position == 0 ? null : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isHint(int position) {
        return position == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
        if (position == 0) {
            view.setText(hint);
            view.setTextColor(Color.GRAY);
        } else {
            view.setText(String.valueOf(data.get(position - 1)));
            view.setTextColor(Color.BLACK);
        }
        return view;
    }
}
