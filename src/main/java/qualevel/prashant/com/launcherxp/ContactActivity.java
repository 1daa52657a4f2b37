/*
 * Shows the device's contacts in a list sorted by name and opens a tapped contact in the system
 * viewer. onCreate connects the list to its adapter, then either loads contacts at once if
 * READ_CONTACTS is granted or requests the permission, and onRequestPermissionsResult loads them
 * after a grant. loadContacts fills the adapter and contactIds together, so one list position
 * indexes both.
 */
package qualevel.prashant.com.launcherxp;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import base.BaseActivity;

import compat.PermissionUtil;

public class ContactActivity extends BaseActivity {
    ListView listView;
    ArrayAdapter<String> adapter;
    ArrayList<String> names;
    /**
     * Holds each contact's _ID at the same index as its name in the adapter, so the click handler
     * can look it up by position.
     */
    ArrayList<Long> contactIds;

    public void loadContacts() {
        // Clearing both lists first means a second call rebuilds the list instead of appending
        // duplicate rows.
        adapter.clear();
        contactIds.clear();
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // A null cursor leaves the list empty.
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            // Columns 0 and 1 follow the projection order: _ID, then DISPLAY_NAME.
            contactIds.add(cursor.getLong(0));
            adapter.add(cursor.getString(1));
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        listView = (ListView) findViewById(R.id.list_contact);
        names = new ArrayList<String>();
        contactIds = new ArrayList<Long>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        // 0 is PERMISSION_GRANTED, and request code 1 must match the check in
        // onRequestPermissionsResult.
        if (PermissionUtil.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == 0) {
            loadContacts();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactIds.get(position))));
                } catch (Exception e) {
                    Toast.makeText(ContactActivity.this, "Error opening contact", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Contacts load only when request 1 grants the first permission; a denial leaves the list
        // empty.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }
}
