package app.eu.sniper;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PopUpAlarm extends BaseActivity {

    @BindView(R.id.message)
    TextView message;
    private String alarmMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_alarm);
        ButterKnife.bind(this);
        baseApp = (BaseApp) getApplicationContext();
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        Log.i("GPSLOC", "SPUSTAM ALARM");
        // The extra must be non-null and at least seven characters long, since its first seven are
        // dropped; if the link starts at index 20, characters 7 to 18 are shown, leaving out the
        // one just before the link.
        alarmMessage = getIntent().getStringExtra("message");
        // The text runs up to the location link, or to the end when the unit sent none
        message.setText(baseApp.getCurrentCar().getName() + ": " + alarmMessage.substring(7,
                alarmMessage.contains("http://") ? alarmMessage.indexOf("http://") - 1 : alarmMessage.length()));

        // Touches outside the popup do not close it; only the buttons do.
        this.setFinishOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseApp.getPlayer().release();
        baseApp.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, baseApp.getVolume(), 0);
        message = null;
    }

    @OnClick({R.id.cancel, R.id.maps})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                PopUpAlarm.this.finish();
                break;
            case R.id.maps:
                PopUpAlarm.this.finish();
                // An alarm without a location link has nothing to show on a map
                if (!alarmMessage.contains("http://"))
                    break;
                // The location link follows the alarm text in the message
                Uri gmmIntentUri = Uri.parse(alarmMessage.substring(alarmMessage.indexOf("http://") - 1).trim());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent = Intent.createChooser(mapIntent, "Select an application");
                // NEW_TASK is needed because the chooser is started from the application context
                // rather than an activity.
                baseApp.startActivity(mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }
}
