/*
 * Robolectric tests that drive the launcher activity through its real UI. They start it from the
 * manifest's launch intent, tap rows and dialog buttons, then check row text, rows written to the
 * app's SQLite table, a shared preference, the toolbar menu and the analytics tracker. Private
 * helpers supply each step: start launches, assign runs the tap-pick-confirm sequence, rowText and
 * changesWhileDrawing render rows through the adapter, and storedRows counts table rows. Each test
 * starts its own activity, and one test starts a second activity to check that choices survive a
 * restart.
 */
package com.sybevio.headsetbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /** Starts the launcher activity that the manifest names, as the host does. */
    private Main2Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the package's launch intent and asserting its class proves the manifest names
        // this activity as the launcher. Building the class directly would not prove that.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main2Activity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, resume and visible, so views and adapters exist before the
        // tests read them.
        return Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
    }

    private static String rowText(ListView listView, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so the text read depends only on
        // this position.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Counts the data-change notices the list's adapter sends while it draws a row into the given view. */
    private static int changesWhileDrawing(ListView listView, int position, View convertView) {
        // A one-element array lets the anonymous observer change a count the enclosing method can
        // still read.
        final int[] changes = {0};
        listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Any data-change notice the adapter sends from inside getView is counted here. The tests
        // expect zero.
        listView.getAdapter().getView(position, convertView, listView);
        return changes[0];
    }

    /** Taps a row of the event list, picks an action and presses the given dialog button. */
    private static void assign(Main2Activity activity, int row, int action, int button) {
        ListView listView = activity.findViewById(R.id.listView);
        // A null view still fires the list's item-click listener for this position, and the
        // activity answers by showing the dialog read below.
        listView.performItemClick(null, row, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's own list selects the action index, and the button then confirms or cancels
        // it.
        dialog.getListView().performItemClick(null, action, action);
        dialog.getButton(button).performClick();
        // Running pending main-thread work applies the dialog's result before the caller reads
        // rows or the database.
        ShadowLooper.idleMainLooper();
    }

    private static long storedRows(Main2Activity activity, String selection) {
        // Opens the app's database file directly and read-only, so the count reflects what was
        // actually written.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("HeadsetButtonApp.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // A null selection counts every row in button_detail.
            return DatabaseUtils.queryNumEntries(db, "button_detail", selection, null);
        } finally {
            db.close();
        }
    }

    @Test
    public void startsWithToolbarTabsAndEventRows() {
        Main2Activity activity = start();

        assertTrue(activity.getApplication() instanceof AnalyticsApplication);
        assertNotNull(activity.getSupportActionBar());
        TabHost tabHost = activity.findViewById(R.id.tabHost);
        assertEquals("Button press event", shadowOf(shadowOf(tabHost).getSpecByTag("tab1")).getIndicatorLabel());
        assertEquals("Set default App", shadowOf(shadowOf(tabHost).getSpecByTag("tab2")).getIndicatorLabel());
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("Single click event", rowText(listView, 0, R.id.listViewText));
        assertEquals("Double click event", rowText(listView, 1, R.id.listViewText));
        assertEquals("Triple click event", rowText(listView, 2, R.id.listViewText));
        // no media-button receiver on the device: the second tab is empty
        assertEquals(0, ((ListView) activity.findViewById(R.id.listApps)).getAdapter().getCount());
    }

    @Test
    public void okStoresOneRowPerEventAndCancelStoresNothing() {
        Main2Activity activity = start();

        // Row 1 is the double-click event, and action index 1 shows as "Skip to next".
        assign(activity, 1, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Skip to next", rowText(activity.findViewById(R.id.listView), 1, R.id.dialogText));
        assertEquals(1, storedRows(activity, "listPositionId = '1' AND event_id = '1'"));

        // Reassigning the same row replaces its stored row. The table still holds one row in
        // total, now with event_id 2.
        assign(activity, 1, 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Skip Previews", rowText(activity.findViewById(R.id.listView), 1, R.id.dialogText));
        assertEquals(1, storedRows(activity, null));
        assertEquals(1, storedRows(activity, "listPositionId = '1' AND event_id = '2'"));

        // Cancel on row 0 writes nothing, so the total stays at 1.
        assign(activity, 0, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, storedRows(activity, null));

        // A fresh activity shows the choice again, so the label is read back from storage, not
        // held in memory.
        Main2Activity restarted = start();
        assertEquals("Skip Previews", rowText(restarted.findViewById(R.id.listView), 1, R.id.dialogText));
    }

    @Test
    public void rowShowsTheLastStoredActionForItsPosition() throws Exception {
        Main2Activity activity = start();
        List<JSONObject> stored = new ArrayList<>();
        // Position 1 has two entries, and the later one (event 2) is the one shown. Position 2's
        // event 7 shows as empty text, as does position 0, which has no entry.
        stored.add(new JSONObject().put("positionID", "1").put("eventID", "0"));
        stored.add(new JSONObject().put("positionID", "1").put("eventID", "2"));
        stored.add(new JSONObject().put("positionID", "2").put("eventID", "7"));
        ListView listView = activity.findViewById(R.id.listView);
        listView.setAdapter(new MySimpleArrayAdapter(activity,
                new ArrayList<>(Arrays.asList("a", "b", "c")), stored));

        assertEquals("", rowText(listView, 0, R.id.dialogText));
        assertEquals("Skip Previews", rowText(listView, 1, R.id.dialogText));
        assertEquals("", rowText(listView, 2, R.id.dialogText));
        // a view recycled from a row with an action, drawn for a row without one, shows none
        View recycled = listView.getAdapter().getView(1, null, listView);
        // Rebinding row 1's view to row 0 must clear the label without sending any data-change
        // notice.
        assertEquals(0, changesWhileDrawing(listView, 0, recycled));
        assertEquals("", ((TextView) recycled.findViewById(R.id.dialogText)).getText().toString());
    }

    @Test
    public void tappingAMediaAppSavesItAsDefault() {
        // The receivers are registered before start so the app list built at launch includes them.
        // Each label drops the 12-character "org.example." prefix, so "org.example.player" gives
        // "player".
        for (String pkg : new String[] {"org.example.player", "org.example.radio"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".MediaButtonReceiver";
            info.nonLocalizedLabel = pkg.substring(12);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent("android.intent.action.MEDIA_BUTTON"), info);
        }
        Main2Activity activity = start();

        ListView apps = activity.findViewById(R.id.listApps);
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("player", rowText(apps, 0, R.id.listViewText));
        assertEquals("radio", rowText(apps, 1, R.id.listViewText));
        assertEquals(0, changesWhileDrawing(apps, 0, null));
        // Position 1 is the radio entry, and its package is what ends up in the preference.
        apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(" Default music app selected ",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The choice is stored under appPkgName in the private defaultApp preferences file.
        assertEquals("org.example.radio",
                activity.getSharedPreferences("defaultApp", Context.MODE_PRIVATE).getString("appPkgName", null));
    }

    @Test
    public void menuIconIsToolbarTextAndSettingsCloses() {
        Main2Activity activity = start();
        Menu menu = ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();

        assertTrue(menu.getItem(0).getIcon() instanceof TextDrawable);
        // The typeface shadow reports the asset path the toolbar text's font was loaded from.
        assertEquals("fonts/fontawesome-webfont.ttf", shadowOf(((TextView) activity.findViewById(R.id.toolbarText))
                .getTypeface()).getFontDescription().getFamilyName());
        // performIdentifierAction returns true only when the item was handled, and handling
        // settings finishes the activity.
        assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultTrackerIsMadeOnceForTheCodesId() {
        AnalyticsApplication app = (AnalyticsApplication) RuntimeEnvironment.getApplication();

        // The application's tracker carries this tracking id under the &tid key.
        assertEquals("UA-00000000-0", app.getDefaultTracker().get("&tid"));
        // Both calls return the same object, so the application makes the tracker once and reuses
        // it.
        assertSame(app.getDefaultTracker(), app.getDefaultTracker());
    }
}
