/*
 * Displays one block of text: the app name and the build's version name separated by a space, then
 * a blank line, then the help text.
 */
package qualevel.prashant.com.launcherxp;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

public class InfoActivity extends BaseActivity {
    TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        infoText = (TextView) findViewById(R.id.info_text);
        infoText.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME + "\n\n" + getString(R.string.help));
    }
}
