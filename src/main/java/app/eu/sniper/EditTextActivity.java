/*
 * Edits one alarm text of the current car, chosen by the "type" extra as an index into its alarm
 * types list. The label and the field start with the stored text. A long press of the set area
 * sends the text by SMS, then writes it back to the list and to preferences. Back returns to
 * ConfigTextActivity.
 */
package app.eu.sniper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EditTextActivity extends BaseActivity {

    private TextView labelView;
    private EditText textInput;
    private RelativeLayout setLayout;
    private int textIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        // Defaults to 0, the first alarm text, when the extra is missing.
        textIndex = getIntent().getIntExtra("type", 0);
        labelView = findViewById(R.id.label);
        textInput = findViewById(R.id.text);
        setLayout = findViewById(R.id.set);

        if (baseApp.getCurrentCar() != null) {
            labelView.setText(baseApp.getCurrentCar().getAlarmTypes().get(textIndex));
            textInput.setText(baseApp.getCurrentCar().getAlarmTypes().get(textIndex));
        }

        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only an Enter key event hides the keyboard and is consumed; editor actions that
                // carry no key event return false and get the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playFeedback();
                baseApp.setSmsSent(true);
                // The command number is one-based, e.g. index 0 with "Door open" sends "TEXT1
                // ALARM! Door open".
                sendSmsWithPermission("TEXT" + (textIndex + 1) + " ALARM! " + textInput.getText().toString());
                // The SMS goes out even without a current car; only the storing is skipped.
                if (baseApp.getCurrentCar() != null) {
                    baseApp.getCurrentCar().getAlarmTypes().set(textIndex, textInput.getText().toString());
                    // Each text has its own key, e.g. "app.eu.sniper.text0" for index 0; commit
                    // writes synchronously.
                    baseApp.getPrefs().edit().putString("app.eu.sniper.text" + textIndex, textInput.getText().toString()).commit();
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), ConfigTextActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

}
