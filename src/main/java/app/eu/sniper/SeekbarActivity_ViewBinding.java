/*
 * ButterKnife view binding that ButterKnife.bind in SeekbarActivity.onCreate uses to fill the
 * activity's seven view fields by id. findRequiredViewAsType throws if a view is missing or has
 * another type, so the layout must provide all seven.
 */
package app.eu.sniper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.eu.sniper.Utility.StretchImage;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SeekbarActivity_ViewBinding implements Unbinder {
    private SeekbarActivity target;

    public SeekbarActivity_ViewBinding(SeekbarActivity target, View source) {
        this.target = target;
        target.labelImg = Utils.findRequiredViewAsType(source, R.id.labelImg, "field 'labelImg'", StretchImage.class);
        target.labelText = Utils.findRequiredViewAsType(source, R.id.labelText, "field 'labelText'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
        target.dummy = Utils.findRequiredViewAsType(source, R.id.dummy, "field 'dummy'", LinearLayout.class);
        target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", RelativeLayout.class);
        target.unSet = Utils.findRequiredViewAsType(source, R.id.unSet, "field 'unSet'", RelativeLayout.class);
    }

    /**
     * Nulls every bound field and then the target, so the views no longer hang off the activity; a
     * second call finds target null and does nothing.
     */
    @Override
    public void unbind() {
        if (target != null) {
            target.labelImg = null;
            target.labelText = null;
            target.value = null;
            target.seekBar = null;
            target.dummy = null;
            target.set = null;
            target.unSet = null;
            target = null;
        }
    }
}
