/*
 * Supplies six wireless setting labels and their settings intent actions, assigned in an instance
 * initializer that runs after the MySettings constructor.
 */
package qualevel.prashant.com.launcherxp;

import android.provider.Settings;

// MySettings' list and openSetting, with the wireless settings only
public class WirelessActivity extends MySettings {
    {
        // Index i here pairs with index i of settingActions; "Mobile Data" opens the data roaming
        // screen.
        settingNames = new String[]{
                "Wi-Fi",
                "Bluetooth",
                "Airplane Mode",
                "Mobile Data",
                "NFC",
                "VPN"
        };
        settingActions = new String[]{
                Settings.ACTION_WIFI_SETTINGS,
                Settings.ACTION_BLUETOOTH_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                Settings.ACTION_DATA_ROAMING_SETTINGS,
                Settings.ACTION_NFC_SETTINGS,
                Settings.ACTION_VPN_SETTINGS
        };
    }
}
