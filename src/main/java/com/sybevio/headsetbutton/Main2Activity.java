/*
 * Sets up a two-tab screen: the first tab lists single, double and triple click events, and the
 * second lists apps that receive media-button broadcasts. Tapping an event row records its
 * position and opens a choice dialog. Pressing OK writes the chosen action index for that position
 * to the button_detail SQLite table, rereads the whole table into a shared list of JSON entries
 * and rebinds the list through MySimpleArrayAdapter. Tapping an app row stores its package name in
 * the defaultApp preferences. The database helper and the table's column names are declared inside
 * this activity.
 */
package com.sybevio.headsetbutton;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity{
    MySimpleArrayAdapter mySimpleArrayAdapter;

    /**
     * Index of the event row last tapped (0 single, 1 double, 2 triple); set by the row click
     * handler and read by the dialog's OK handler.
     */
    int listViewPosition;
    /**
     * Action index last picked in the choice dialog; starts at 0 and keeps its old value if OK is
     * pressed without a new pick.
     */
    int eventWhich;
    SharedPreferences sharedPreferences;
    Cursor c2;

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Both data columns are TEXT, so integer positions and action indexes are stored as decimal
     * strings, e.g. 2 as "2", and readers parse them back.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + FeedReaderContract.FeedEntry.TABLE_NAME + " (" +
                    FeedReaderContract.FeedEntry._ID + " INTEGER PRIMARY KEY  " + COMMA_SEP +
                    FeedReaderContract.FeedEntry.COLUMN_NAME_ENTRY_ID + TEXT_TYPE + COMMA_SEP +
                    FeedReaderContract.FeedEntry.COLUMN_NAME_EVENT_ID + TEXT_TYPE +" )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + FeedReaderContract.FeedEntry.TABLE_NAME;

    public final class FeedReaderContract {

        public FeedReaderContract(){}

        /* Inner class that defines the table contents */
        public  abstract class FeedEntry implements BaseColumns {
            public static final String TABLE_NAME = "button_detail";
            public static final String COLUMN_NAME_ENTRY_ID = "listPositionId";
            public static final String COLUMN_NAME_SUBTITLE = "subtitle";
            public static final String COLUMN_NAME_EVENT_ID="event_id";

        }
    }
    /**
     * Opens HeadsetButtonApp.db and creates button_detail on first use.
     */
    class FeedReaderDbHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "HeadsetButtonApp.db";

        public FeedReaderDbHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_ENTRIES);
        }
        /**
         * Any version change drops the table, so all stored event-to-action choices are lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // discard the data and start over

            db.execSQL(SQL_DELETE_ENTRIES);

            onCreate(db);

        }
        /**
         * Downgrades take the same drop-and-recreate path as upgrades.
         */
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            onUpgrade(db, oldVersion, newVersion);

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        AlertDialog alertDialog;
        final ListView listView = findViewById(R.id.listView);
        // Shared by every OK click; each click overwrites both keys before the insert, so no stale
        // values carry over.
        final ContentValues values=new ContentValues();
        // Row titles; their indexes 0, 1 and 2 are the positions stored in listPositionId.
        final ArrayList<String> arrayList=new ArrayList<>();
        arrayList.add("Single click event");
        arrayList.add("Double click event");
        arrayList.add("Triple click event");


       // One JSON entry per table row read, with positionID and eventID as strings; filled at
       // start-up, appended to on every OK and shared with each adapter built here.
       final List<JSONObject> list=new ArrayList<>();

        // Inside the anonymous listeners this names the listener, so the activity is captured here
        // for the adapter constructor.
        final Activity mainActivity = this;


        //start banner ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // end ad


        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);



        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");

        TabHost tabHost=findViewById(R.id.tabHost);
        TabHost.TabSpec tabSpec=tabHost.newTabSpec("tab1");
        TabHost.TabSpec tabSpec2=tabHost.newTabSpec("tab2");

        // setup() must run before addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        tabHost.setup();
        tabSpec.setIndicator("Button press event");
        tabSpec.setContent(R.id.listViewHolder);

        tabSpec2.setIndicator("Set default App");
        tabSpec2.setContent(R.id.tab2);

        tabHost.addTab(tabSpec);
        tabHost.addTab(tabSpec2);


        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        final String []actionLabels={"Play/Pause","Skip to next","Skip Previews"};

        FeedReaderDbHelper mDbHelper = new FeedReaderDbHelper(this);
        // Kept open for the activity's life because the OK handler below writes and reads through
        // it.
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        SQLiteDatabase db2=mDbHelper.getReadableDatabase();
        String query = " SELECT * FROM " + FeedReaderContract.FeedEntry.TABLE_NAME;
        // Read once, after the dialog is built, to seed the list with previously saved choices
        // before the first adapter is attached.
        final Cursor cv = db.rawQuery(query, null);







        // -1 leaves no option preselected; a pick only stores its index, and nothing is saved
        // until OK.
        builder.setSingleChoiceItems(R.array.dialog, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eventWhich=which;



                Log.d("which",String.valueOf(which));

            }
        });


        builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {



                Cursor c;
                Log.d("event which",String.valueOf(eventWhich));
                // Stored as TEXT, so position 1 becomes "1", matching the quoted comparison in the
                // query below.
                values.put(FeedReaderContract.FeedEntry.COLUMN_NAME_ENTRY_ID,listViewPosition);
                values.put(FeedReaderContract.FeedEntry.COLUMN_NAME_EVENT_ID,eventWhich);

                String[] value={String.valueOf(listViewPosition)};

                try{
                    // Looks for an existing row for this position, e.g. WHERE listPositionId = '1'
                    // for a double click.
                    c2=db.rawQuery("SELECT * FROM button_detail WHERE listPositionId = '" +listViewPosition+ "'", null);

                    Log.d("check",String.valueOf(c2.getCount()));
                    // No row yet means insert; otherwise event_id is updated in place, so this
                    // path keeps at most one row per position.
                    if(c2.getCount()==0){
                        Log.d("db res insert", String.valueOf(db.insert("button_detail",null,values)));
                        Log.d("db res event", String.valueOf(eventWhich));
                    }else{
                        String updateQuery=
                                "UPDATE "+ FeedReaderContract.FeedEntry.TABLE_NAME +
                                        " SET "+FeedReaderContract.FeedEntry.COLUMN_NAME_EVENT_ID+"= '"+eventWhich+
                                        "' WHERE "+FeedReaderContract.FeedEntry.COLUMN_NAME_ENTRY_ID+
                                        "='"+listViewPosition+"'";


                        // rawQuery runs its statement when the cursor is first read, which the
                        // getCount call below does.
                        c=db.rawQuery(updateQuery,null);


                        Log.d("check",String.valueOf(c.getCount()));

                        if(c.getCount()>0){
                            Log.d("check","updated");
                        }
                        c.close();



                    }
                    c2.close();


                }catch(Exception e){
                    // A failed lookup or write is only logged; the table is still reread below.
                    Log.d("check",e.toString());
                }



                try
                {String Query= " SELECT * FROM " + FeedReaderContract.FeedEntry.TABLE_NAME;
                    // Appends every row again without clearing the list, so earlier entries stay.
                    // The newest read comes last and the adapter lets the last matching entry win,
                    // so rows show the table's current state: saving action 0 then action 2 for
                    // position 0 leaves entries {0,0},{0,0},{0,2}, and "Skip Previews" is shown.
                    c = db.rawQuery(Query, null);
                    while(c.moveToNext()) {

                        String stringPos_id = c.getString(c.getColumnIndex("listPositionId"));
                        String stringEvent_id = c.getString(c.getColumnIndex("event_id"));

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("positionID",stringPos_id);
                        jsonObject.put("eventID",stringEvent_id);
                        list.add(jsonObject);


                        Log.d("db res count",String.valueOf(c.getCount()));
                        Log.d("db res arr",stringPos_id);
                        Log.d("db res arr event",stringEvent_id);



                    }
                    c.close();

                    Log.d("db res arr json",String.valueOf(list.size()));
                }
                catch(Exception e){
                    Log.d("db res exec",e.toString());
                }

                // A fresh adapter bound to the same list replaces the old one so the rows redraw
                // with the new choice.
                mySimpleArrayAdapter = new MySimpleArrayAdapter(mainActivity,arrayList,list);

                listView.setAdapter(mySimpleArrayAdapter);
                mySimpleArrayAdapter.notifyDataSetChanged();


            }
        });
        // One dialog serves all three rows; which row it edits is decided by listViewPosition when
        // OK is pressed.
        alertDialog=builder.create();
        ArrayList<String> activeEventsList=new ArrayList<>();
        JSONArray jsonArray=new JSONArray();


        // Same parsing as in the OK handler; an exception ends the loop and is only logged.
        try
        {while(cv.moveToNext()) {
            String stringPos_id = cv.getString(cv.getColumnIndex("listPositionId"));
            String stringEvent_id = cv.getString(cv.getColumnIndex("event_id"));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("positionID",stringPos_id);
            jsonObject.put("eventID",stringEvent_id);
            list.add(jsonObject);


            Log.d("db res count",String.valueOf(cv.getCount()));
            Log.d("db res arr",stringPos_id);
            Log.d("db res arr event",stringEvent_id);



        }

            Log.d("db res arr json",String.valueOf(list.size()));
        }
        catch(Exception e){
            Log.d("db res", String.valueOf(e));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // show() does not block, so listViewPosition is set before the user can press OK.
                alertDialog.show();
                // id equals the row position, since MySimpleArrayAdapter.getItemId returns the
                // position.
                listViewPosition= (int) id;

                Log.d("listview",String.valueOf(id));

            }
        });



        mySimpleArrayAdapter = new MySimpleArrayAdapter(this,arrayList,list);

        listView.setAdapter(mySimpleArrayAdapter);


        final PackageManager packageManager = getPackageManager();
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");

        // Each ResolveInfo is one receiver, so an app with several media-button receivers appears
        // more than once.
        List<ResolveInfo> pkgAppsList = packageManager.queryBroadcastReceivers(intent, 0);

        final ArrayList<String> label=new ArrayList<>();

        final ArrayList<String>pkgName=new ArrayList<>();
        final List<Drawable>icons=new ArrayList<>();

        // Fills three parallel lists in the same order, which App_list_class indexes by one shared
        // position; an empty result leaves the tab's list empty.
        for(int y=0;y<=pkgAppsList.size()-1;y++){
            ActivityInfo activityInfo = pkgAppsList.get(y).activityInfo;



            pkgName.add(activityInfo.packageName);
            label.add(pkgAppsList.get(y).loadLabel(packageManager).toString());
            icons.add(pkgAppsList.get(y).loadIcon(packageManager));



            Log.d("pkg list",activityInfo.packageName);
            Log.d("pkg list", String.valueOf(pkgAppsList.get(y)));
            Log.d("pkg list", pkgAppsList.get(y).toString());

        }

         ListView displayApps=findViewById(R.id.listApps);

        final App_list_class app_list_class = new  App_list_class(this,label,icons,pkgName);

        displayApps.setAdapter(app_list_class);

        final AlertDialog.Builder appListAlert = new AlertDialog.Builder(this);
            appListAlert.setView(R.layout.app_list_layout);

        final AlertDialog dialogApps = appListAlert.create();

         // Private preferences file that holds the chosen package under appPkgName.
         sharedPreferences = getSharedPreferences("defaultApp", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        displayApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The package name comes from the row's hidden text view, which App_list_class
                // filled from the same position.
                TextView pkgNameText=view.findViewById(R.id.dialogText);

                dialogApps.setMessage(" Default music app selected ");

                dialogApps.show();

                editor.putString("appPkgName", (String) pkgNameText.getText());
                // commit writes synchronously, and each tap replaces the previous choice.
                editor.commit();


            }
        });


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main2, menu);


        // The toolbar text is drawn with the icon font bundled in assets, then wrapped in a
        // TextDrawable and used as the first menu item's icon, so menu_main2 needs at least one
        // item.
        TextView textViewToolBar = findViewById(R.id.toolbarText);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        textViewToolBar.setTypeface(font);

        TextDrawable textDrawable = new TextDrawable((String) textViewToolBar.getText());

        menu.getItem(0).setIcon(textDrawable);




        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The action_settings item closes this screen; any other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            finish();

            return true;}



        return super.onOptionsItemSelected(item);


    }

}
