/*
 * Supplies drawer rows for MainActivity. Each row shows the title and icon of one MenuEntry, taken
 * from the same list the activity's click handler indexes. That keeps the clicked position and the
 * entry's action code in step.
 */
package com.mobile.didar.webtoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.didar.webtoapp.model.MenuEntry;
import com.sigmaticsoft.mobile.webtoapp.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter{

    private Context context;
    List<MenuEntry> items;

    public MenuAdapter(Context context, List<MenuEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, which fits because the list is never reordered here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call without reusing convertView; for the drawer's short
        // list of entries this costs little.
        convertView = LayoutInflater.from(context).inflate(R.layout.listview_row,parent,false);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgIcon);
        TextView textView = (TextView) convertView.findViewById(R.id.txtTitle);
        textView.setText(items.get(position).title);
        imageView.setImageResource(items.get(position).iconRes);

        return convertView;
    }
}
