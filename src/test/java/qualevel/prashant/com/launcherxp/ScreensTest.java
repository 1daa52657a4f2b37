/*
 * Checks the smaller screens reached from the launcher: info, note, contacts and wireless
 * settings. Most are opened with the intent MainActivity sends. The contacts test backs
 * ContactsContract with an in-memory SQLite provider, so the screen reads real rows.
 */
package qualevel.prashant.com.launcherxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Application app = RuntimeEnvironment.getApplication();

    // the phone's contacts, as the contacts provider serves them
    public static class PhoneContacts extends ContentProvider {
        /**
         * In-memory database from create(null), so contacts last only as long as this provider
         * instance.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI and queries the single table, passing projection, selection and sort
            // order straight through.
            return db.query("contacts", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended, which the test parses back to
            // find Zoe.
            return ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void infoShowsNameVersionAndHelp() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.item_info);
        // InfoActivity is started with the intent the options item sent.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String text = info.infoText.getText().toString();
        // The text begins with the app name and version and includes the help string.
        assertTrue(text.startsWith("LauncherXP 1.11"));
        assertTrue(text.contains(app.getString(R.string.help)));
    }

    @Test
    public void noteIsKeptWhenClosedAndReopened() {
        ActivityController<NoteActivity> note = Host.openFromShortcut(R.id.short_note, NoteActivity.class);
        ((EditText) note.get().findViewById(R.id.note_text)).setText("buy milk");
        // The note must outlive the activity: after a full teardown, a newly started NoteActivity
        // shows the same text.
        note.pause().stop().destroy();
        NoteActivity reopened = Robolectric.setupActivity(NoteActivity.class);
        assertEquals("buy milk", reopened.noteText.getText().toString());
    }

    @Test
    public void contactsListedByNameOnceReadPermissionIsGranted() {
        // Registered under the contacts authority, so the resolver's inserts and the screen's
        // queries reach PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        long zoe = 0;
        // Inserted out of order so that the sorted list proves the screen sorts by name; Zoe's row
        // id is kept for the final intent.
        for (String name : new String[]{"Zoe", "Adam", "Mia"}) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            Uri uri = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
            if (name.equals("Zoe"))
                zoe = ContentUris.parseId(uri);
        }

        ContactActivity contacts = Host.openFromShortcut(R.id.short_contact, ContactActivity.class).get();
        // Without the permission, the screen requests READ_CONTACTS and lists nothing.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, contacts.adapter.getCount());

        // The grant comes first so the screen's permission check passes; then the permission
        // callback is called directly with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        String[] sorted = {"Adam", "Mia", "Zoe"};
        for (int i = 0; i < sorted.length; i++)
            assertEquals(sorted[i], contacts.adapter.getItem(i));

        // Position 2 is Zoe, and tapping it views her contact URI, built from the saved row id.
        contacts.listView.performItemClick(null, 2, 2);
        Intent view = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, zoe), view.getData());
    }

    @Test
    public void wirelessItemsOpenTheirSettings() {
        WirelessActivity wireless = Host.openFromShortcut(R.id.short_net, WirelessActivity.class).get();
        ListView list = (ListView) wireless.findViewById(R.id.list_setting);
        // Six entries, with Bluetooth at index 1.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Bluetooth", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(wireless).getNextStartedActivity().getAction());

        // Now that unresolvable intents fail, tapping item 0 shows the setting-not-found toast.
        shadowOf(app).checkActivities(true);
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Setting not Found "));
    }
}
