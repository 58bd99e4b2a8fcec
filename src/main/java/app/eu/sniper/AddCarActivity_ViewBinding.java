/*
 * Connects AddCarActivity's annotated fields and handlers to the views in its layout. The
 * constructor looks up each view by id and assigns it to the matching field. It also installs
 * listeners that call setSelection on a focus change and addCar on a click. unbind reverses this:
 * it clears the fields and detaches the listeners, so nothing here keeps the activity's views
 * referenced.
 */
package app.eu.sniper;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddCarActivity_ViewBinding implements Unbinder {
    private AddCarActivity target;

    /**
     * Kept only so that unbind can detach the listeners set on these views.
     */
    private View phoneNumberView;
    private View setView;

    public AddCarActivity_ViewBinding(final AddCarActivity target, View view) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", EditText.class);
        target.PIN = Utils.findRequiredViewAsType(view, R.id.PIN, "field 'PIN'", EditText.class);

        // The description string names both the field and the method, so a missing view gives a
        // readable error; findRequiredView throws rather than returning null.
        View foundPhoneNumber = Utils.findRequiredView(view, R.id.phoneNumber, "field 'phoneNumber' and method 'setSelection'");
        target.phoneNumber = Utils.castView(foundPhoneNumber, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
        phoneNumberView = foundPhoneNumber;
        phoneNumberView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.setSelection();
            }
        });

        View foundSet = Utils.findRequiredView(view, R.id.set, "field 'set' and method 'addCar'");
        target.set = Utils.castView(foundSet, R.id.set, "field 'set'", RelativeLayout.class);
        setView = foundSet;
        // doClick receives the taps that ButterKnife's debouncing listener passes on, and that
        // listener skips taps arriving while an earlier click is still pending.
        setView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addCar();
            }
        });

        target.setName = Utils.findRequiredViewAsType(view, R.id.setName, "field 'setName'", TextView.class);
    }

    @Override
    public void unbind() {
        // Guarded, so a second unbind does nothing.
        if (target != null) {
            target.name = null;
            target.PIN = null;
            target.phoneNumber = null;
            target.set = null;
            target.setName = null;
            target = null;
        }
        if (phoneNumberView != null) {
            phoneNumberView.setOnFocusChangeListener(null);
            phoneNumberView = null;
        }
        if (setView != null) {
            setView.setOnClickListener(null);
            setView = null;
        }
    }
}
