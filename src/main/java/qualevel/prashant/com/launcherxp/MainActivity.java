/*
 * Acts as a launcher home screen. onCreate queries every launcher activity, sorts them by label
 * and fills a list whose rows line up with the appPackages array. A tap launches that package; a
 * long press saves selectedPosition and shows a popup that opens app info, starts an uninstall or
 * adds the package to the "myset" favorites. The "isDefaultBG" flag in the same preferences
 * chooses between a bundled background and the system wallpaper. Three broadcast receivers
 * registered in onCreate rebuild the screen on package changes, follow wallpaper changes and show
 * the battery level, and onDestroy unregisters them.
 */
package qualevel.prashant.com.launcherxp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import base.BaseActivity;

import compat.PermissionUtil;

import app.ui.IconItem;
import app.ui.IconLabelAdapter;

public class MainActivity extends BaseActivity  {

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    Intent launchIntent;
    PackageManager packageManager;
    List<ResolveInfo> resolveInfos;
    ResolveInfo[] resolveInfoArray;
    String[] appLabels;
    /**
     * Filled in sorted order, so appPackages[i] is the package of list row i; every menu action
     * indexes it with selectedPosition.
     */
    String[] appPackages;
    String label = "";
    /**
     * Row of the last long press; -1 means none, and openAppInfo and uninstallApp skip that value.
     */
    int selectedPosition = -1;

    IconLabelAdapter adapter;
    ArrayList<IconItem> items;
    ListView listView;
    ProgressDialog progressDialog;
    BroadcastReceiver broadcastReceiver, wallpaperReceiver, batteryReceiver;
    TextView batteryText;
    LinearLayout xpListLayout, iconsLayout,anchorLayout;
    RelativeLayout mainLayout;
    LinearLayout.LayoutParams listParams;
    DisplayMetrics displayMetrics;
    /**
     * Pixel size of the default display, read once in onCreate and used for list sizing and toast
     * width.
     */
    int screenWidth, screenHeight;

    /**
     * Adding a package already in the set leaves the set unchanged, though the toast still
     * appears.
     */
    private void addFavorite(int pos){
        // copy the stored set, the one returned by SharedPreferences must not be modified
        Set<String> favoriteSet = new HashSet<String>(prefs.getStringSet("myset", new HashSet<String>()));
        favoriteSet.add(appPackages[pos]);
        editor = prefs.edit();
        editor.putStringSet("myset", favoriteSet);
        // commit writes synchronously before the confirmation toast.
        editor.commit();
        showToast("Added to Favorite");
    }

    private void restoreWallpaper(){
        // Defaults to true, so a fresh install shows the bundled background.
        boolean isDefaultBg = prefs.getBoolean("isDefaultBG", true);
        if(isDefaultBg == true ){
            mainLayout.setBackgroundResource(R.drawable.blis);
        }else {
            Drawable wallpaperDrawable;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            // PERMISSION_GRANTED is 0. Without the grant the method returns and the current
            // background stays.
            if (PermissionUtil.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != 0 )
                return;
            wallpaperDrawable = wallpaperManager.getFastDrawable();
            mainLayout.setBackground(wallpaperDrawable);
        }
    }

    /**
     * Opens the system details page for the package at pos; -1 means no row is selected and does
     * nothing.
     */
    public void openAppInfo(int pos){
        if(pos != -1){
            try {
                Intent info = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                info.setData(Uri.parse("package:" + appPackages[pos]));
                startActivity(info);
                showToast("Opening App Info");
            }catch (Exception e){
                showToast("Error opening app info: "+e.toString());
            }
        }
    }

    /**
     * Anchored on the long-pressed row. Every action reads selectedPosition rather than the anchor
     * view, and items absent from the inflated menu simply never match a branch.
     */
    public void showAppMenu(View view, int menuId){
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(menuId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId()==R.id.app_info ) {
                    openAppInfo(selectedPosition);
                }else if(menuItem.getItemId()==R.id.uninstall) {
                    uninstallApp(selectedPosition);
                }else if(menuItem.getItemId()==R.id.addto) {
                    addFavorite(selectedPosition);
                }else if(menuItem.getItemId()==R.id.item_reset_wall) {
                    mainLayout.setBackgroundResource(R.drawable.blis);
                    editor = prefs.edit();
                    editor.putBoolean("isDefaultBG", true);
                    editor.commit();
                    showToast("Default Wallpaper is Set.");
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Anchors on anchorLayout whatever view is passed, and dispatches menu items through the same
     * branches as showAppMenu.
     */
    public void showLayoutMenu(View view, int menuId){
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, anchorLayout);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(menuId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId()==R.id.app_info ) {
                    openAppInfo(selectedPosition);
                }else if(menuItem.getItemId()==R.id.uninstall) {
                    uninstallApp(selectedPosition);
                }else if(menuItem.getItemId()==R.id.addto) {
                    addFavorite(selectedPosition);
                }else if(menuItem.getItemId()==R.id.item_reset_wall) {
                    mainLayout.setBackgroundResource(R.drawable.blis);
                    editor = prefs.edit();
                    editor.putBoolean("isDefaultBG", true);
                    editor.commit();
                    showToast("Default Wallpaper is Set.");
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in onCreate is unregistered here. Unregistering a receiver that
        // was never registered throws, so these calls must stay paired with the registrations.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(wallpaperReceiver);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
        try {
            finalize();
        }catch (Throwable ignored){}
    }

    /**
     * Toggles the app list between shown and gone; the list click handler calls it with null.
     */
    public void showHideList(View view) {
        if(xpListLayout.getVisibility() == View.VISIBLE) {
            this.xpListLayout.setVisibility(View.GONE);
        }else {
            this.xpListLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a long toast at the top of the screen using the custom_toast layout.
     */
    public void showToast(String s) {

        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.custom_toast,
                (ViewGroup) findViewById(R.id.toast_layout));
        TextView layText = (TextView) layout.findViewById(R.id.textView6);
        layText.setText(s);
        // Stretches the text to the full screen width measured in onCreate.
        layText.setWidth(screenWidth);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Starts the system uninstaller for the package at pos. A value of -1 skips it, and the
     * unbraced if guards the whole try.
     */
    public void uninstallApp(int pos) {
        if(pos != -1)
        try {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + appPackages[pos]));
            // Asks the uninstaller to return a result code, which onActivityResult turns into a
            // toast.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        }catch (Exception e){
            showToast("Error opening uninstall activity :"+e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only uninstall results are handled; any result code other than the three listed returns
        // without a toast.
        if(requestCode==1){
            String result = "";
            if(resultCode == Activity.RESULT_OK ){
                result = "Uninstall Finished";
            }else if(resultCode == Activity.RESULT_CANCELED ){
                result = "Action Cancelled";
            }else if(resultCode == Activity.RESULT_FIRST_USER ){
                result="Fail to uninstall app";
            }else {
                return;
            }

            showToast(result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only hides an open list and otherwise does nothing; super is not called, so back
        // never closes this screen.
        if (xpListLayout.getVisibility() == View.VISIBLE){
            xpListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Indeterminate and not cancelable; it is shown only around the list-filling loop below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("wait...");


        listView = (ListView) findViewById(R.id.listView);
        xpListLayout = (LinearLayout) findViewById(R.id.xplistLayout);
        iconsLayout = (LinearLayout) findViewById(R.id.iconsLayout);
        anchorLayout = (LinearLayout) findViewById(R.id.linearLayout);

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        mainLayout.setClickable(true);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Sizes the list to three quarters of each screen dimension. On a 1080 x 1920 display that
        // is 540 + 270 = 810 wide and 960 + 480 = 1440 high.
        listParams = new LinearLayout.LayoutParams(
                Math.round(screenWidth/2) + Math.round(screenWidth/4),
                Math.round(screenHeight/2) + Math.round(screenHeight/4));
        listView.setLayoutParams(listParams);
        prefs = getSharedPreferences("launcherxp", Context.MODE_PRIVATE);

        //get the textview
        batteryText = (TextView) findViewById(R.id.txt_battery);

        //initialize list view
        items = new ArrayList<IconItem>();
        adapter = new IconLabelAdapter(this, items);
        listView= (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        packageManager = getPackageManager();
        launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // One ResolveInfo per launcher activity on the device.
        resolveInfos = packageManager.queryIntentActivities(launchIntent, 0);
        resolveInfoArray = new ResolveInfo[resolveInfos.size()];
        appLabels = new String[resolveInfoArray.length];
        appPackages = new String[resolveInfoArray.length];
        for(int index=0; index < resolveInfoArray.length; index++){
            appLabels[index] = resolveInfos.get(index).loadLabel(packageManager).toString();
        }
        Arrays.sort(appLabels);
        // Orders rows by String.compareTo on labels, which is case-sensitive: "Zoom" sorts before
        // "alarm" because uppercase letters come first.
        Collections.sort(resolveInfos, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo rInfo1, ResolveInfo rInfo2) {
                String label1 = rInfo1.loadLabel(packageManager).toString();
                String label2 = rInfo2.loadLabel(packageManager).toString();
                return label1.compareTo(label2);
            }
        });
        // The adapter starts empty here, so each row added below matches the appPackages index j.
        adapter.clear();
        progressDialog.show();
        for (int j=0; j < resolveInfos.size(); j++){
            Drawable thumb = resolveInfos.get(j).loadIcon(packageManager);
            String label = resolveInfos.get(j).loadLabel(packageManager).toString();
            // Stored at the same index as the adapter row, which keeps the position-to-package
            // mapping used by every click handler.
            appPackages[j] = resolveInfos.get(j).activityInfo.packageName;
            IconItem item = new IconItem(thumb, label);
            adapter.add(item);
            adapter.notifyDataSetChanged();
        }
        progressDialog.dismiss();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    PackageManager packageManager = getPackageManager();
                    // Hides the list only after a successful launch; a failure skips this and
                    // shows the error instead.
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(appPackages[i]);
                    startActivity(launchIntent);
                    showHideList(null);
                }catch (Exception e){
                    showToast("Error Opening File: "+ e.toString());
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saved for the popup callbacks, which receive only the menu item.
                selectedPosition = i;
                showAppMenu(view, R.menu.popup);
                return true;
            }
        });

        // receive package change information in background
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // recreate reruns onCreate, rebuilding the sorted list and appPackages. The
                // receivers are unregistered in onDestroy and registered again.
                recreate();
                Toast.makeText(MainActivity.this.getApplicationContext(), "Package changed", Toast.LENGTH_LONG).show();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(broadcastReceiver,intentFilter);

        //receive wallpaper change information in background
        registerReceiver(wallpaperReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Applies the new system wallpaper and sets isDefaultBG to false so
                // restoreWallpaper uses it on the next start. Without the storage permission it
                // returns before changing the flag.
                mainLayout =(RelativeLayout) findViewById(R.id.mainLayout);
                WallpaperManager  wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                if (PermissionUtil.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != 0 )
                    return;
                Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();
                mainLayout.setBackground(wallpaperDrawable);
                editor = prefs.edit();
                editor.putBoolean("isDefaultBG", false);
                // apply writes in the background, unlike the commit calls elsewhere in this class.
                editor.apply();
                Toast.makeText(MainActivity.this.getApplicationContext(), "Wallpaper changed", Toast.LENGTH_LONG).show();
            }
        },new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // update battery information on main screen
        registerReceiver(batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                int battery = -1;
                // The check avoids dividing by zero. Missing extras leave -1, so the text reads
                // "Battery -1%"; otherwise, for example, level 45 of scale 50 gives 4500 / 50 =
                // 90.
                if (level >= 0 && scale > 0){
                    battery = (level * 100) / scale;
                }
                batteryText.setText("Battery "+String.valueOf(battery)+"%");

            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // Tapping the background closes an open app list.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (xpListLayout.getVisibility() == View.VISIBLE){
                    xpListLayout.setVisibility(View.GONE);
                }
            }
        });
        // Runs after mainLayout and prefs are set, since it uses both.
        restoreWallpaper();

        mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on the background shows popup2, anchored on anchorLayout.
                showLayoutMenu(view, R.menu.popup2);
                return true;
            }
        });
    }

    @Override
    @SuppressLint("SuspiciousIndentation")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh branch shows this default text.
        String result = "Refresh...";
        if (item.getItemId() == R.id.item_wallpaper) {
            mainLayout.setBackgroundResource(R.drawable.blis);
            editor = prefs.edit();
            editor.putBoolean("isDefaultBG", true);
            editor.commit();
            result = "Default Wallpaper is Set.";
            showToast(result);
        } else if (item.getItemId() == R.id.item_refresh) {
            // recreate rebuilds the app list from the packages currently installed.
            recreate();
            showToast(result);
        } else if (item.getItemId() == R.id.item_info) {
            Intent info= new Intent(this, InfoActivity.class);
            startActivity(info);
        } else if (item.getItemId() == R.id.item_switch) {
            // Starts the home action so the system resolves which home screen app opens; NEW_TASK
            // starts it outside this task.
            Intent launcherSwitchIntent = new Intent();
            launcherSwitchIntent.setAction(Intent.ACTION_MAIN);
            launcherSwitchIntent.addCategory(Intent.CATEGORY_HOME);
            launcherSwitchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launcherSwitchIntent);
        }
        // Returns true for every item, including ones no branch matched.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Maps each shortcut view's id to an intent and starts it; an unknown id returns without
     * starting anything.
     */
    public void openApp(View v) {
        Intent i;
        if (v.getId() == R.id.short_file) {
            Intent folderIntent = new Intent(Intent.ACTION_MAIN);
            folderIntent.addCategory(Intent.CATEGORY_APP_BROWSER);
            i = folderIntent;
        } else if (v.getId() == R.id.short_settings) {
            i = new Intent(this, MySettings.class);
        } else if (v.getId() == R.id.short_note) {
            i= new Intent(this, NoteActivity.class);
        } else if (v.getId() == R.id.short_contact) {
            i= new Intent(this, ContactActivity.class);
        } else if (v.getId() == R.id.short_gallery) {
            // This shortcut opens the favorites list in FolderActivity and also stores the intent
            // in launchIntent.
            i= new Intent(this, FolderActivity.class);
            launchIntent = i;
        } else if (v.getId() == R.id.short_net) {
            i= new Intent(this, WirelessActivity.class);
        } else if (v.getId() == R.id.short_phone) {
            i = new Intent(Intent.ACTION_DIAL);
        } else if (v.getId() == R.id.short_camera) {
            launchIntent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
            // Only the camera shortcut checks for a handling activity first; the other intents go
            // straight to startActivity.
            if (launchIntent.resolveActivity(getPackageManager()) == null){
                showToast("Application not found");
                return;
            }
            i=launchIntent;
        } else if (v.getId() == R.id.short_time) {
            i= new Intent(Settings.ACTION_DATE_SETTINGS);
        } else if (v.getId() == R.id.short_user) {
            i = new Intent(Settings.ACTION_ADD_ACCOUNT);
        } else {
            return;
        }
        startActivity(i);
    }
}
