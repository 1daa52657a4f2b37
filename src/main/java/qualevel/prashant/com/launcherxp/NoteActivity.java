/*
 * Keeps a single note in private shared preferences under the key "note". onCreate fills the text
 * box from it, or leaves it empty if no note is stored, and onPause writes the box back.
 */
package qualevel.prashant.com.launcherxp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import base.BaseActivity;

public class NoteActivity extends BaseActivity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    EditText noteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        prefs = getSharedPreferences("launcherxp", Context.MODE_PRIVATE);
        noteText = (EditText) findViewById(R.id.note_text);
        noteText.setText(prefs.getString("note", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        editor = prefs.edit();
        editor.putString("note", noteText.getText().toString());
        // commit writes synchronously, so the note is stored before the activity leaves the
        // foreground.
        editor.commit();
    }
}
