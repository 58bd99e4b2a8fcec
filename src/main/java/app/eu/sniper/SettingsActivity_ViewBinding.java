/*
 * ButterKnife view binding for SettingsActivity: the constructor looks up ten views by id, nine
 * menu rows and the scroll view, and assigns them to the activity's fields. findRequiredViewAsType
 * throws when one is missing or has the wrong type, so onCreate fails at bind time rather than
 * later on a null row.
 */
package app.eu.sniper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;
        target.defaulttt = Utils.findRequiredViewAsType(source, R.id.defaulttt, "field 'defaulttt'", RelativeLayout.class);
        target.configTel = Utils.findRequiredViewAsType(source, R.id.configTel, "field 'configTel'", RelativeLayout.class);
        target.configPin = Utils.findRequiredViewAsType(source, R.id.configPin, "field 'configPin'", RelativeLayout.class);
        target.configOutput = Utils.findRequiredViewAsType(source, R.id.configOutput, "field 'configOutput'", RelativeLayout.class);
        target.configInput = Utils.findRequiredViewAsType(source, R.id.configInput, "field 'configInput'", RelativeLayout.class);
        target.configText = Utils.findRequiredViewAsType(source, R.id.configText, "field 'configText'", RelativeLayout.class);
        target.configAlarmSms = Utils.findRequiredViewAsType(source, R.id.configAlarmSms, "field 'configAlarmSms'", RelativeLayout.class);
        target.configApp = Utils.findRequiredViewAsType(source, R.id.configApp, "field 'configApp'", RelativeLayout.class);
        target.confirmation = Utils.findRequiredViewAsType(source, R.id.confirmation, "field 'confirmation'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    /**
     * Clears all ten fields and the target reference. No listeners are set here, because
     * SettingsActivity installs its click handlers itself through the BaseActivity helpers. A
     * repeat call finds target null and does nothing.
     */
    @Override
    public void unbind() {
        if (target != null) {
            target.defaulttt = null;
            target.configTel = null;
            target.configPin = null;
            target.configOutput = null;
            target.configInput = null;
            target.configText = null;
            target.configAlarmSms = null;
            target.configApp = null;
            target.confirmation = null;
            target.scrollView = null;
            target = null;
        }
    }
}
