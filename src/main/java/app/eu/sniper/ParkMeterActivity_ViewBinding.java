/*
 * Fills ParkMeterActivity's six view fields by looking each id up under the given root view and
 * checking its type, and clears them again on unbind. The description string in each lookup names
 * the field in the error raised when a view is missing or has the wrong type.
 */
package app.eu.sniper;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ParkMeterActivity_ViewBinding implements Unbinder {

    private ParkMeterActivity target;

    public ParkMeterActivity_ViewBinding(ParkMeterActivity target, View source) {
        // Kept so that unbind can clear the same instance's fields.
        this.target = target;
        target.parkingClock = Utils.findRequiredViewAsType(source, R.id.parkingClock, "field 'parkingClock'", TextView.class);
        target.on = Utils.findRequiredViewAsType(source, R.id.on, "field 'on'", RelativeLayout.class);
        target.off = Utils.findRequiredViewAsType(source, R.id.off, "field 'off'", RelativeLayout.class);
        target.navigate = Utils.findRequiredViewAsType(source, R.id.navigate, "field 'navigate'", RelativeLayout.class);
        target.hours = Utils.findRequiredViewAsType(source, R.id.hourPicker, "field 'hours'", NumberPicker.class);
        target.minutes = Utils.findRequiredViewAsType(source, R.id.minutePicker, "field 'minutes'", NumberPicker.class);
    }

    @Override
    public void unbind() {
        ParkMeterActivity target = this.target;
        // Clearing target first makes a second unbind return here and do nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.parkingClock = null;
        target.on = null;
        target.off = null;
        target.navigate = null;
        target.hours = null;
        target.minutes = null;
    }
}
