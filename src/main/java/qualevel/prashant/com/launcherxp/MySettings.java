/*
 * Lists a fixed set of system settings screens and opens the one the user taps. settingNames
 * supplies the row text and settingActions the intent action at the same index, so a tapped
 * position picks its action directly. The two arrays must therefore keep the same length and
 * order. openSetting catches any failure to start the screen and shows a toast instead.
 */
package qualevel.prashant.com.launcherxp;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import base.BaseActivity;

public class MySettings extends BaseActivity {
    ListView listView;
    ArrayAdapter<String> adapter;
    ArrayList<String> items;
    /**
     * Row labels; entry i must describe settingActions[i].
     */
    String[] settingNames = {
            "All Settings",
            "Home",
            "Network Operator",
            "Audio",
            "Accessibility",
            "Data Roaming",
            "Wireless",
            "Display",
            "APN Settings",
            "Application",
            "Input Method",
            "Account",
            "Internal Storage"
    };
    /**
     * Settings intent actions, index-aligned with settingNames.
     */
    String[] settingActions = {
            Settings.ACTION_SETTINGS,
            Settings.ACTION_HOME_SETTINGS,
            Settings.ACTION_NETWORK_OPERATOR_SETTINGS,
            Settings.ACTION_SOUND_SETTINGS,
            Settings.ACTION_ACCESSIBILITY_SETTINGS,
            Settings.ACTION_DATA_ROAMING_SETTINGS,
            Settings.ACTION_WIRELESS_SETTINGS,
            Settings.ACTION_DISPLAY_SETTINGS,
            Settings.ACTION_APN_SETTINGS,
            Settings.ACTION_APPLICATION_SETTINGS,
            Settings.ACTION_INPUT_METHOD_SETTINGS,
            Settings.ACTION_ADD_ACCOUNT,
            Settings.ACTION_INTERNAL_STORAGE_SETTINGS
    };
    /**
     * A position outside the array, or an action no activity handles, ends in the catch and shows
     * a long toast with the exception text.
     */
    public void openSetting(int pos){
        Intent intent;
        try {
            intent = new Intent(settingActions[pos]);
            startActivity(intent);
        }catch (Exception e){
            Toast.makeText(this, "Setting not Found "+ e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_settings);
        listView = (ListView) findViewById(R.id.list_setting);
        items = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        // Rows are added in array order, so each list position equals its array index.
        for (int i=0; i < settingNames.length; i++) {
            items.add(i, settingNames[i]);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index, which is also the index into settingActions.
                openSetting(position);
            }
        });
    }
}
