/*
 * ButterKnife view binding for PopUpAlarm: it fills the message field and routes clicks on the
 * cancel and maps views to the target's onViewClicked. unbind undoes every one of these steps.
 */
package app.eu.sniper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PopUpAlarm_ViewBinding implements Unbinder {
    private PopUpAlarm target;
    private View CancelButton, MapsButton;

    public PopUpAlarm_ViewBinding(PopUpAlarm target, View source) {
        this.target = target;
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        CancelButton = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap does not run onViewClicked twice.
        CancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        MapsButton = Utils.findRequiredView(source, R.id.maps, "method 'onViewClicked'");
        MapsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.message = null;
            target = null;
        }
        if (CancelButton != null) {
            CancelButton.setOnClickListener(null);
            CancelButton = null;
        }
        if (MapsButton != null) {
            MapsButton.setOnClickListener(null);
            MapsButton = null;
        }
    }
}
