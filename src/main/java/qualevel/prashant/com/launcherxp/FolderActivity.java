/*
 * Shows the user's favorite apps as a list and lets them launch or remove each one. Favorites are
 * package names stored in the "launcherxp" preferences under "myset". reloadApps matches them
 * against every launcher activity and rebuilds the adapter, keeping packageNames aligned with list
 * positions. A tap launches the package at that position. A long press records selectedPosition
 * and opens the context menu, whose remove item calls removeFavorite; that rewrites the stored set
 * and reloads the list.
 */
package qualevel.prashant.com.launcherxp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import base.BaseActivity;

import app.ui.ExtendedItem;
import app.ui.ExtendedItemAdapter;

public class FolderActivity extends BaseActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    PackageManager packageManager;
    ListView listView;
    ExtendedItemAdapter adapter;
    ArrayList<ExtendedItem> items;

    /**
     * Parallel to adapter positions: entry i is the package shown in row i, and slots at or past
     * itemCount stay null.
     */
    String[] packageNames;
    String[] favoriteNames;
    int itemCount = 0;
    /**
     * Row index recorded by the long-click listener; it stays -1 until a row has been
     * long-pressed.
     */
    int selectedPosition = -1;

    /**
     * Rebuilds the list from scratch: the adapter is cleared and itemCount reset, so repeated
     * calls never append duplicate rows.
     */
    public void reloadApps(){
        Set<String> favoriteSet = prefs.getStringSet("myset", new HashSet<String>());
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        // Sized to all launcher activities. Because favorites form a set, each activity matches at
        // most one favorite, so itemCount cannot run past this length.
        packageNames = new String[apps.size()];
        itemCount = 0;
        adapter.clear();
        // With no favorites the adapter is left empty and favoriteNames is not touched.
        if(favoriteSet.size() > 0){
            favoriteNames = favoriteSet.toArray(new String[favoriteSet.size()]);
            // Rows follow the set's iteration order, not alphabetical order. A favorite package
            // with two launcher activities appears twice, because the inner loop adds one row per
            // match.
            for (int i=0; i < favoriteSet.size(); i++){
                for (int j=0; j < apps.size(); j++){
                    if(favoriteNames[i].equals(apps.get(j).activityInfo.packageName)){
                        Drawable thumb = apps.get(j).loadIcon(packageManager);
                        String label = apps.get(j).loadLabel(packageManager).toString();
                        String packName = apps.get(j).activityInfo.packageName;
                        // Written at the same index the adapter add below uses, so taps and
                        // removals resolve to the right package.
                        packageNames[itemCount] = packName;
                        ExtendedItem item = new ExtendedItem(thumb, label, packName);
                        adapter.add(item);
                        itemCount += 1;
                    }
                }
            }
        }
    }

    public void removeFavorite(int position){
        // copy the stored set, the one returned by SharedPreferences must not be modified
        Set<String> favoriteSet = new HashSet<String>(prefs.getStringSet("myset", new HashSet<String>()));
        // Removal is by package name, so if the package fills two rows both disappear after the
        // reload.
        favoriteSet.remove(packageNames[position]);
        prefsEditor = prefs.edit();
        prefsEditor.putStringSet("myset", favoriteSet);
        // commit writes synchronously, so reloadApps below reads the updated set.
        prefsEditor.commit();
        reloadApps();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // selectedPosition was set by the long-click listener just before the menu opened.
        if(item.getItemId()==R.id.remove){
            removeFavorite(selectedPosition);
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        prefs = getSharedPreferences("launcherxp", Context.MODE_PRIVATE);
        packageManager = getPackageManager();

        listView = (ListView) findViewById(R.id.u_listview);
        items = new ArrayList<ExtendedItem>();
        adapter = new ExtendedItemAdapter(this, items);
        listView.setAdapter(adapter);
        // Must come after prefs, packageManager and adapter are created, since reloadApps reads
        // all three.
        reloadApps();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // If the package has no launch intent or the launch fails, a toast is shown
                // instead of the exception escaping.
                try {
                    PackageManager packageManager = getPackageManager();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageNames[i]);
                    startActivity(launchIntent);
                }catch (Exception e){
                    Toast.makeText(FolderActivity.this, "Error opening app", Toast.LENGTH_SHORT).show();
                }
            }
        });
        registerForContextMenu(listView);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saved here because the context menu callback receives no row position.
                selectedPosition = i;
                openContextMenu(listView);
                // Returning true consumes the long press once the menu has been opened explicitly.
                return true;
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        // Items picked from this menu are dispatched to onContextItemSelected.
        inflater.inflate(R.menu.second_menu, menu);
    }

}
