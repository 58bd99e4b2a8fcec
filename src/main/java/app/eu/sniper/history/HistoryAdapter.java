package app.eu.sniper.history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.eu.sniper.R;
import app.eu.sniper.model.Car;
import app.eu.sniper.model.HistoryEntry;

import java.util.ArrayList;

/**
 * Rows over a car's history, each with its date and message; none for no car. The message's colour
 * tells the type: red for an alarm, blue for a sent command, dark grey for information.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryEntry> {

    private static final int[] typeColors = {Color.RED, Color.BLUE, Color.DKGRAY};

    public HistoryAdapter(Context context, Car car) {
        super(context, R.layout.history_row, R.id.message, car != null ? car.getHistory() : new ArrayList<HistoryEntry>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        HistoryEntry entry = getItem(position);
        ((TextView) row.findViewById(R.id.date)).setText(entry.getDate());
        TextView message = row.findViewById(R.id.message);
        message.setText(entry.getMessage());
        message.setTextColor(typeColors[entry.getType()]);
        return row;
    }
}
