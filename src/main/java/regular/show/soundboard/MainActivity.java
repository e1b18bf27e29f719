/*
 * Shows the launch screen as a grid of sound buttons filled by a GridAdapter, and releases that
 * adapter when the activity is destroyed.
 */
package regular.show.soundboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import regular.show.soundboard.adapters.GridAdapter;

/**
 * The launcher activity: a grid of sound buttons
 */
public class MainActivity extends Activity {

    /**
     * Kept as a field so onDestroy releases the adapter that onCreate made.
     */
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GridView grid = findViewById(R.id.grid);
        adapter = new GridAdapter(this);
        grid.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }
}
