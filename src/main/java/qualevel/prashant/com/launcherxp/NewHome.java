/*
 * Home-screen activity that shows every launchable app as a list inside a start panel and the
 * saved shortcuts as a grid, with one Apps instance behind both. init() wires up the views,
 * adapters and click handlers, then fills both views, and onResume queries installed apps again
 * and refills them. A tap launches the package's launch intent and hides the panel. A long press
 * opens a popup whose items add or remove a shortcut, uninstall the app or open its details, and
 * each shortcut change rebuilds the grid. A context menu on the main layout toggles the wallpaper
 * flag, returns to MainActivity or opens system screens.
 */
package qualevel.prashant.com.launcherxp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class NewHome extends Activity {
    /**
     * Set in init() to three quarters of the screen on each axis.
     */
    ConstraintLayout.LayoutParams params;
    LinearLayout startLayout;
    ListView listView;
    GridView gridView;
    int screenWidth, screenHeight;
    /**
     * A preferences file separate from the one Apps uses; holds the isSystem wallpaper flag and
     * the future flag.
     */
    SharedPreferences sp;
    Apps apps;
    NewMyAdapter adapter;
    NewGridAdapter adapter2;
    ArrayList<NewListData> arrayList;
    ArrayList<NewGridData> arrayList2;
    DisplayMetrics metrics;
    ConstraintLayout newMainLayout;
    LinearLayout listContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_home);
        init();
    }

    private void init() {
        // Looks up the same view id that startLayout is bound to below.
        listContainer = (LinearLayout)findViewById(R.id.new_start_layout);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Each side is half plus a quarter of the screen, computed with integer division before
        // rounding: a 1080-pixel width gives 540 + 270 = 810.
        params = new ConstraintLayout.LayoutParams((Math.round(screenWidth / 2) + Math.round(screenWidth / 4)), (Math.round(screenHeight / 2) + Math.round(screenHeight / 4)));
        arrayList = new ArrayList<>();
        arrayList2 = new ArrayList<>();
        adapter = new NewMyAdapter(this, arrayList);
        adapter2 = new NewGridAdapter(this, arrayList2);
        // Apps runs its query and sort in its constructor, so its list is ready for fillListView
        // below.
        apps = new Apps(this);
        sp = getSharedPreferences("new_launcher_xp", MODE_PRIVATE);
        gridView = (GridView) findViewById(R.id.new_gridview);
        startLayout = (LinearLayout) findViewById(R.id.new_start_layout);
        newMainLayout = (ConstraintLayout) findViewById(R.id.new_main_layout);
        listView = (ListView) findViewById(R.id.newListView);
        listView.setAdapter(adapter);
        gridView.setAdapter(adapter2);
        // Any exception from looking up or starting the launch intent is shown as a toast, and
        // hideStartList is skipped, so the panel stays open.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NewListData nld = adapter.getItem(i);
                String pkg = nld.pkg;
                try {
                    Intent in = getPackageManager().getLaunchIntentForPackage(pkg);
                    startActivity(in);
                    hideStartList();
                } catch (Exception e) {
                    Toast.makeText(NewHome.this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returning true consumes the long press, so the item click handler does not also run.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                NewListData nld = adapter.getItem(i);
                String pkg = nld.pkg;
                // Menu type 0 selects the list popup; the grid handler passes 1.
                showPopupMenu(0, view, pkg);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NewGridData ngd = adapter2.getItem(i);
                String pkg = ngd.pkg;
                try {
                    Intent in = getPackageManager().getLaunchIntentForPackage(pkg);
                    startActivity(in);
                    hideStartList();
                } catch (Exception e) {
                    Toast.makeText(NewHome.this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                NewGridData ngd = adapter2.getItem(i);
                String pkg = ngd.pkg;
                showPopupMenu(1, view, pkg);
                return true;
            }
        });

        // The views and adapters set up above must exist before these calls fill and style them.
        toggleWallpaper();
        fillListView();
        fillGridView();
        // A long press on the background layout opens the menu built in onCreateContextMenu.
        registerForContextMenu(newMainLayout);
    }

    private void fillGridView() {
        // getAllShortcuts drops uninstalled packages first, so getDetail below finds a match for
        // each name instead of falling back to the first app.
        Set<String> set = apps.getAllShortcuts();
        // Clearing first keeps repeated refills from onResume or shortcut changes from duplicating
        // tiles.
        adapter2.clear();
        for (String s : set) {
            ResolveInfo info = apps.getDetail(s);
            Drawable icon = info.loadIcon(getPackageManager());
            String title = info.loadLabel(getPackageManager()).toString();
            String pkg = info.activityInfo.packageName;
            NewGridData ngd = new NewGridData(icon, title, pkg);
            adapter2.add(ngd);
            adapter2.notifyDataSetChanged();
        }
        // The shortcut set has no order, so tiles are sorted by title after all adds. compareTo is
        // case-sensitive: "Zoom" comes before "calendar".
        adapter2.sort(new Comparator<NewGridData>() {
            @Override
            public int compare(NewGridData ngd1, NewGridData ngd2) {
                return ngd1.title.compareTo(ngd2.title);
            }
        });
    }

    private void fillListView() {
        apps.getCount();
        // Apps returns this list already sorted by label, so rows keep that order.
        List<ResolveInfo> list = apps.getAll();
        adapter.clear();
        for (ResolveInfo info : list) {
            Drawable icon = info.loadIcon(getPackageManager());
            String title = info.loadLabel(getPackageManager()).toString();
            String pkg = info.activityInfo.packageName;
            NewListData nld = new NewListData(icon, title, pkg);
            adapter.add(nld);
            adapter.notifyDataSetChanged();
        }
    }

    private void toggleWallpaper() {
        // A true flag selects bg_alpha; false or a missing key selects blis.
        boolean isSystem = sp.getBoolean("isSystem", false);
        if (isSystem) {
            newMainLayout.setBackground(getResources().getDrawable(R.drawable.bg_alpha));
        } else {
            newMainLayout.setBackground(getResources().getDrawable(R.drawable.blis));
        }
    }

    /**
     * x picks the menu resource: 0 for the list, 1 for the grid, any other value for the desktop
     * menu. The handler maps item ids to actions without checking which menu was shown, so an id
     * that appears in more than one menu does the same thing everywhere.
     */
    private void showPopupMenu(int x, View view, final String pkg) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        if (x == 0) {
            inflater.inflate(R.menu.new_popup_menu, popup.getMenu());
        } else if (x == 1) {
            inflater.inflate(R.menu.new_popup_menu2, popup.getMenu());
        } else {
            inflater.inflate(R.menu.desktop_menu, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.item_new_add_to:
                        addShortcut(pkg);
                        break;
                    case R.id.item_new_uninstall:
                        uninstall(pkg);
                        break;
                    case R.id.item_new_info:
                        appInfo(pkg);
                        break;
                    case R.id.item_remove:
                        removeShortcut(pkg);
                    default:
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.desktop_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.item_toggle_wallpaper:
                handleContextMenu(0);
                break;
            case R.id.item_back_to_old:
                handleContextMenu(1);
                break;
            case R.id.item_change_background:
                handleContextMenu(2);
                break;
            case R.id.item_add_contact:
                handleContextMenu(3);
                break;
            case R.id.item_new_event:
                handleContextMenu(4);
                break;
            case R.id.item_setting:
                handleContextMenu(5);
                break;
            case R.id.item_help:
                showHelpDialog(null);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Closes the start panel before showing the About dialog.
     */
    public void showHelpDialog(View view) {
        hideStartList();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("About");
        builder.setMessage(R.string.help);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideStartList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideStartList();
    }

    /**
     * Hiding the panel on pause, stop and destroy means the home screen starts with it closed when
     * the user comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideStartList();
    }

    /**
     * x is the action number from onContextItemSelected: 0 flips the wallpaper flag, 1 returns to
     * MainActivity, and 2 to 5 open the wallpaper picker, a new contact, a new calendar event and
     * system settings.
     */
    private void handleContextMenu(int x) {
        boolean temp;
        switch (x) {
            case 0:
                temp = sp.getBoolean("isSystem", false);
                SharedPreferences.Editor editor = sp.edit();
                // clear() removes every key in this preferences file, so after the toggle only
                // isSystem is stored.
                editor.clear();
                // The stored flag is inverted: false or missing becomes true, and true becomes
                // false.
                if (temp) {
                    temp = false;
                } else temp = true;
                editor.putBoolean("isSystem", temp);
                editor.commit();
                // Reapplies the background straight from the value just committed.
                toggleWallpaper();
                break;
            case 1:
                SharedPreferences.Editor editor1 = sp.edit();
                // Clears this file and stores future as false before MainActivity starts. finish()
                // then takes this activity off the back stack.
                editor1.clear();
                editor1.putBoolean("future", false);
                editor1.commit();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 2:
                try {
                    // Each system intent in cases 2 to 5 is wrapped in a try block, so a device
                    // with no matching activity shows a toast instead of ending the app.
                    Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Error opening activity", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                try {
                    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                try {
                    Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private void appInfo(String pkg) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI names the app whose details screen opens.
            intent.setData(Uri.parse("package:" + pkg));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Error :" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void uninstall(String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            // ACTION_DELETE with a package URI asks the system to uninstall that app. When the
            // user returns, onResume queries the apps again.
            intent.setData(Uri.parse("package:" + pkg));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both shortcut helpers save the change through Apps, then rebuild the grid from the stored
     * set so it updates at once.
     */
    private void addShortcut(String pkg) {
        apps.addShortcut(pkg);
        fillGridView();
    }

    private void removeShortcut(String pkg) {
        apps.removeShortcut(pkg);
        fillGridView();
    }

    /**
     * Shows the panel only when it is GONE; VISIBLE or INVISIBLE both lead to hiding it.
     */
    public void toggleStartMenu(View view) {
        if (startLayout.getVisibility() == View.GONE) {
            showStartList();
        } else {
            hideStartList();
        }
    }

    private void hideStartList() {
        startLayout.setVisibility(View.GONE);
    }

    private void showStartList() {
        startLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying again before refilling picks up apps installed or removed while away, and the
        // grid then drops shortcuts whose packages are gone.
        apps.refresh();
        fillListView();
        fillGridView();
    }

    @Override
    public void onBackPressed() {
        hideStartList();
    }

    /**
     * Row model for the app list; click handlers launch the pkg field.
     */
    class NewListData {
        Drawable icon;
        String title;
        String pkg;

        NewListData(Drawable icon, String title, String pkg) {
            this.icon = icon;
            this.title = title;
            this.pkg = pkg;
        }
    }

    /**
     * Resource id 0 is passed because getView inflates list_layout itself rather than using
     * ArrayAdapter's default row.
     */
    class NewMyAdapter extends ArrayAdapter<NewListData> {


        public NewMyAdapter(@NonNull Context context, ArrayList<NewListData> arrayList) {
            super(context, 0, arrayList);
        }

        @Override
        public View getView(int pos, View convert, ViewGroup group) {
            NewListData item = getItem(pos);
            NewViewHolder mHolder;
            // A recycled row carries its holder in its tag, so the findViewById lookups run only
            // when a row is first inflated.
            if (convert == null) {
                convert = LayoutInflater.from(getContext()).inflate(R.layout.list_layout, group, false);
                mHolder = new NewViewHolder();
                mHolder.icon = (ImageView) convert.findViewById(R.id.img_icon);
                mHolder.lbl = (TextView) convert.findViewById(R.id.txt_label);
                convert.setTag(mHolder);
            } else {
                mHolder = (NewViewHolder) convert.getTag();
            }
            mHolder.icon.setImageDrawable(item.icon);
            mHolder.lbl.setText(item.title);
            return convert;
        }

        private class NewViewHolder {
            private ImageView icon;
            private TextView lbl;
        }

    }

    /**
     * Tile model for the shortcut grid; click handlers launch the pkg field.
     */
    class NewGridData {
        Drawable icon;
        String title;
        String pkg;

        NewGridData(Drawable icon, String title, String pkg) {
            this.icon = icon;
            this.title = title;
            this.pkg = pkg;
        }
    }

    /**
     * Same holder pattern as the list adapter, but it inflates grid_layout and binds the grid_icon
     * and grid_title views.
     */
    class NewGridAdapter extends ArrayAdapter<NewGridData> {

        public NewGridAdapter(@NonNull Context context, ArrayList<NewGridData> arrayList) {
            super(context, 0, arrayList);
        }

        @Override
        public View getView(int pos, View convert, ViewGroup group) {
            NewGridData item = getItem(pos);
            NewViewHolder mHolder;
            if (convert == null) {
                convert = LayoutInflater.from(getContext()).inflate(R.layout.grid_layout, group, false);
                mHolder = new NewViewHolder();
                mHolder.icon = (ImageView) convert.findViewById(R.id.grid_icon);
                mHolder.lbl = (TextView) convert.findViewById(R.id.grid_title);
                convert.setTag(mHolder);
            } else {
                mHolder = (NewViewHolder) convert.getTag();
            }
            mHolder.icon.setImageDrawable(item.icon);
            mHolder.lbl.setText(item.title);

            return convert;
        }

        private class NewViewHolder {
            private ImageView icon;
            private TextView lbl;
        }

    }
}
