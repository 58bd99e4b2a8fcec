/*
 * Shows the text passed in the "message" extra in a pop-up window that stays open until its ok
 * button is pressed.
 */
package app.eu.sniper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the unit's reply, passed as the "message" extra, until its button closes it.
 */
public class PopUpConfirm extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_confirm);
        baseApp = (BaseApp) getApplicationContext();
        // A transparent window background lets the screen underneath show around the pop-up's
        // layout.
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopUpConfirm.this.finish();
            }
        });

        // Touches outside the window do not finish it, which leaves the ok button to close it.
        this.setFinishOnTouchOutside(false);
    }
}
