/*
 * Renders one row per event title and, under each title, the action name stored for that row's
 * position, found by scanning a list of JSON entries read from the button_detail table. getCount
 * follows the titles alone, and entries are matched to rows by their positionID field, so the
 * entries need not be in any order.
 */
package com.sybevio.headsetbutton;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MySimpleArrayAdapter extends BaseAdapter {
    private final Context context=null;
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Static, so each new adapter replaces the titles for all instances; Main2Activity passes the
     * same list each time.
     */
    private static ArrayList title;
    private static ArrayList state;
    private static JSONObject jsonObjectRetrive;
    List<JSONObject> list=new ArrayList<>();

    public MySimpleArrayAdapter(Activity a, ArrayList eventTitles, List<JSONObject> entries) {
        activity = a;
        title=eventTitles;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list= entries;
    }

    public int getCount() {
        return title.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // Returns the position, which Main2Activity stores as listPositionId.
        return position;
    }
    @Override     public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_view_layout, null);



        TextView text=vi.findViewById(R.id.listViewText);
        String rowTitle = title.get(position).toString();

        text.setText(rowTitle);

        String[]actionLabels={"Play/Pause","Skip to next","Skip Previews"};


        TextView dialogText =vi.findViewById(R.id.dialogText);

        // show the action stored for this row, if any; a recycled view keeps no other row's action
        dialogText.setText("");
        // Each row scans all entries, so the work per row grows with the length of the list.
        for(int i=0;i<=list.size()-1;i++){
            JSONObject jsonObject=list.get(i);


            try {
                // getInt parses the stored strings, e.g. "2" becomes 2. When several entries match
                // a row, the last one sets the text. A row with no match shows no action.
                if(jsonObject.getInt("positionID")==(position)){
                    int event_id = jsonObject.getInt("eventID");
                    // Maps the stored index to a label, e.g. eventID 1 shows "Skip to next"; an
                    // index outside 0 to 2 sets no label.
                    for(int v=0;v<=actionLabels.length-1;v++){
                        if(event_id==v){

                            dialogText.setText(actionLabels[v]);
                        }
                    }





                }
                Log.d("json get", String.valueOf(list.get(i)));
            } catch (JSONException e) {
                // An entry missing a field or holding a non-numeric value is skipped after its
                // stack trace is printed.
                e.printStackTrace();
            }
        }



            return vi;
    }
}
