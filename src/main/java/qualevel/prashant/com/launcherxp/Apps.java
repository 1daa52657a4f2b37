/*
 * Queries the package manager for every activity that handles the MAIN action with the LAUNCHER
 * category, sorts the results by label, and keeps both the list and a set of their package names.
 * Callers read entries by index or by package, and refresh() runs the query again. A second set of
 * package names, kept as a string set in a private preferences file, holds the user's shortcuts.
 * Reads of that set drop names missing from the last query and write the trimmed set back.
 */
package qualevel.prashant.com.launcherxp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Apps {
    /**
     * Name of the private preferences file that stores the shortcut string set.
     */
    public static final String KEY_SP = "apps101";
    public static final String KEY_SHORTCUT = "shortcut";
    SharedPreferences sp;
    Context context;
    Intent intent;
    PackageManager packageManager;
    List<ResolveInfo> list;
    /**
     * Package names from the last query; shortcut reads keep only names found here.
     */
    Set<String> allSet;

    public Apps(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager = context.getPackageManager();
        fetchApps();
    }

    private void fetchApps() {
        list = packageManager.queryIntentActivities(intent, 0);
        allSet = new HashSet<>();
        allSet.clear();
        // Labels are compared case-sensitively, so a label starting with an uppercase letter sorts
        // before one starting with lowercase ("Zoom" before "calendar"). Each comparison reloads
        // both labels from the package manager.
        Collections.sort(list, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo resolveInfo, ResolveInfo t1) {
                return resolveInfo.loadLabel(packageManager).toString().compareTo(t1.loadLabel(packageManager).toString());
            }
        });
        for (ResolveInfo info : list) {
            String s = info.activityInfo.packageName;
            allSet.add(s);
        }
    }

    public List<ResolveInfo> getAll() {
        return list;
    }

    /**
     * Scans every entry without stopping, so when one package has several launcher activities, the
     * last one in sorted order is returned. With no match it falls back to the first entry, and on
     * an empty list get(0) throws IndexOutOfBoundsException.
     */
    public ResolveInfo getDetail(String pkg) {
        ResolveInfo ri = null;
        for (ResolveInfo info : list) {
            String p = info.activityInfo.packageName;
            if (p.equals(pkg)) {
                ri = info;
            }
        }
        if (ri == null) {
            ri = list.get(0);
        }
        return ri;
    }

    public ResolveInfo getAtAppPosition(int index) {
        return list.get(index);
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public int getCount() {
        return list.size();
    }

    public Drawable getIconAtPosition(int index) {
        return list.get(index).loadIcon(packageManager);
    }

    public String getLabelAtPosition(int index) {
        return list.get(index).loadLabel(packageManager).toString();
    }

    public String getPkgAtPosition(int index) {
        return list.get(index).activityInfo.packageName;
    }

    public void refresh() {
        fetchApps();
    }

    public void addShortcut(String pkg) {
        SharedPreferences.Editor editor = sp.edit();
        // clear() empties the whole preferences file, and the set is put back in the same commit;
        // the other writers below do the same.
        editor.clear();
        // The set returned by getStringSet must not be modified, so it is copied first. Adding a
        // package that is already stored leaves the set unchanged.
        Set<String> set = new HashSet<String>(sp.getStringSet(KEY_SHORTCUT, new HashSet<String>()));
        set.add(pkg);
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
        Toast.makeText(context, "Shortcut added successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the stored shortcuts limited to packages from the last query and saves that trimmed
     * set, so names of uninstalled apps are removed for good.
     */
    public Set<String> getAllShortcuts() {
        filterShortcuts();
        Set<String> set = new HashSet<String>(sp.getStringSet(KEY_SHORTCUT, new HashSet<String>()));
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        set.retainAll(allSet);
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
        return set;
    }

    public void filterShortcuts() {
        Set<String> set = new HashSet<String>(sp.getStringSet(KEY_SHORTCUT, new HashSet<String>()));
        set.retainAll(allSet);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
    }

    /**
     * Removing a package that is not stored still rewrites the set and shows the toast.
     */
    public void removeShortcut(String pkg) {
        Set<String> set = new HashSet<String>(sp.getStringSet(KEY_SHORTCUT, new HashSet<String>()));
        set.remove(pkg);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
        Toast.makeText(context, "Shortcut Removed", Toast.LENGTH_SHORT).show();
    }
}
