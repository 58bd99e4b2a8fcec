package app.eu.sniper.history;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.eu.sniper.BaseApp;
import app.eu.sniper.R;

import java.util.ArrayList;

/**
 * Rows over the current car's alarm texts; none without a current car.
 */
public class TextListAdapter extends ArrayAdapter<String> {

    public TextListAdapter(Context context) {
        super(context, R.layout.text_row, ((BaseApp) context.getApplicationContext()).getCurrentCar() != null
                ? ((BaseApp) context.getApplicationContext()).getCurrentCar().getAlarmTypes() : new ArrayList<String>());
    }
}
