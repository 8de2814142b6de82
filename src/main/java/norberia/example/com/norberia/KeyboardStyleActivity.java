/*
 * Shows the style names from the keyboard_styles string array as a plain list and, when a row is
 * tapped, stores that row's one-based number in private shared preferences and closes the screen.
 * The two callbacks share nothing but the preference file.
 */
package norberia.example.com.norberia;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The keyboard's settings screen: lists the ten keyboard styles and saves the chosen one, 1 to
 * 10, where SimpleIME.inflateKeyboardView reads it.
 */
public class KeyboardStyleActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the string array decides which number each name saves, so reordering the
        // array changes which style an existing saved number picks.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.keyboard_styles)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.shared_preference_key), Context.MODE_PRIVATE);
        // Rows count from zero, so tapping the seventh row (position 6) stores 7. apply updates
        // the in-memory preferences at once and writes to disk in the background, so finishing
        // right away does not lose the choice.
        sharedPref.edit().putInt(getString(R.string.saved_keyboard), position + 1).apply();
        finish();
    }
}
