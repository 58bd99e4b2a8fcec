/*
 * Builds list rows for the cars in BaseApp's map, each row a text view naming one car, with the
 * current car in bold. The count and the rows reflect the map as it is at the time of each call.
 */
package app.eu.sniper.history;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.eu.sniper.BaseApp;
import app.eu.sniper.R;
import app.eu.sniper.model.Car;

import java.util.ArrayList;

/**
 * Rows over the cars that BaseApp holds, read anew on every call; the current car's name is bold.
 */
public class CarAdapter extends BaseAdapter {

    private BaseApp baseApp;

    public CarAdapter(Context context) {
        baseApp = (BaseApp) context.getApplicationContext();
    }

    /**
     * Copies the map's values into a new list on each call, so a position indexes the map's
     * iteration order; getCount and getView agree only while the map is unchanged between calls.
     */
    public Car getCar(int position) {
        return new ArrayList<>(baseApp.getCars().values()).get(position);
    }

    @Override
    public int getCount() {
        return baseApp.getCars().size();
    }

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.car_row, parent, false));
        Car car = getCar(position);
        row.setText(car.getName());
        // This is an identity comparison, so only the very object held as current is bold, not an
        // equal copy.
        row.setTypeface(null, car == baseApp.getCurrentCar() ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
