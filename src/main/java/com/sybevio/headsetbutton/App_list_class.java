/*
 * Turns three parallel lists (app labels, icons and package names) into rows of list_view_layout,
 * one row per label. The row count comes from the labels list alone, so the icon and package lists
 * must be at least as long, and all three are indexed by the same position.
 */
package com.sybevio.headsetbutton;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class App_list_class extends BaseAdapter {
    private final Context context=null;
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Static, so building a newer adapter replaces the labels seen by every existing instance.
     */
    private static ArrayList title;
    private static ArrayList state;
    private static JSONObject jsonObjectRetrive;
    List<Drawable> appIcons;
    ArrayList pkgNames;

    public App_list_class(Activity a,ArrayList AppName,List<Drawable>icons,ArrayList pkgList) {
        activity = a;
        title=AppName;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appIcons= icons;
        pkgNames=pkgList;
    }

    public int getCount() {
        return title.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the row's data, so item and id are both just the
        // index.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    @Override     public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled convertView is reused, and every field below is rewritten on each call, so no
        // stale row data remains.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_view_layout, null);



        TextView text=vi.findViewById(R.id.listViewText);
        String rowTitle = title.get(position).toString();

        text.setText(rowTitle);

        TextView dialogText =vi.findViewById(R.id.dialogText);
        ImageView icons=vi.findViewById(R.id.icons);
        dialogText.setText(pkgNames.get(position).toString());

        // holds the package name for the click handler, not shown to the user
        dialogText.setVisibility(View.INVISIBLE);

        Log.d("res",String.valueOf(appIcons.get(position)));
        icons.setImageDrawable(appIcons.get(position));

        return vi;
    }
}
