package regular.show.soundboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import regular.show.soundboard.adapters.GridAdapter;

/**
 * The launcher activity: a grid of sound buttons
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GridView grid = (GridView)findViewById(R.id.grid);
        grid.setAdapter(new GridAdapter(this));
    }
}
