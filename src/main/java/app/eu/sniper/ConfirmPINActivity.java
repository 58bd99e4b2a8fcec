/*
 * Keypad screen for the app's own four-digit PIN, working in the mode given by the "name" extra.
 * In "SET PIN" mode the PIN is typed twice, and when both entries match it is stored in
 * preferences under "app.eu.sniper.pinApp". In "GET PIN" mode the entry is checked against that
 * stored value, and the screen closes only on a match. Digits fill four boxes in order, and
 * enteredCount tracks them; the keypad, the back key and resetPin keep it in step with the boxes.
 * The window flags let the screen appear over the lock screen and turn the display on.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ConfirmPINActivity extends BaseActivity {

    private TextView pin1Box, pin2Box, pin3Box, pin4Box, titleLabel;
    private Button okButton;
    /**
     * The first of the two entries in "SET PIN" mode; null means the first entry has not been made
     * yet.
     */
    private String firstEntry;
    private String pinMode;
    /**
     * Number of filled boxes, from 0 to 4; the next digit goes into box enteredCount + 1.
     */
    private int enteredCount;

    public ConfirmPINActivity(){
        firstEntry = null;
        enteredCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pin);
        baseApp = (BaseApp) getApplicationContext();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        pinMode = getIntent().getStringExtra("name");
        if(!pinMode.equals("GET PIN")) setupNavigation();

        pin1Box = findViewById(R.id.PIN1);
        pin2Box = findViewById(R.id.PIN2);
        pin3Box = findViewById(R.id.PIN3);
        pin4Box = findViewById(R.id.PIN4);
        okButton = findViewById(R.id.ok);
        titleLabel = findViewById(R.id.PINname);

        // In any other mode the title keeps the layout's text.
        if (pinMode.equals("SET PIN")) titleLabel.setText(getResources().getText(R.string.setAppPin));
        else if (pinMode.equals("GET PIN")) titleLabel.setText(getResources().getText(R.string.lockedApp));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFeedback();
                // OK does not check the length, so a short entry is compared as it stands: with
                // only 1 and 2 typed, the entered PIN is "12".
                if (pinMode.equals("SET PIN")) {
                    // On the second OK the two entries are compared; a mismatch drops the first
                    // entry and starts again from the first step.
                    if (firstEntry != null) {
                        if (firstEntry.equals(getEnteredPin())) {
                            baseApp.getPrefs().edit().putString("app.eu.sniper.pinApp", getEnteredPin()).commit();
                            // This mode's onBackPressed then opens SettingsActivity.
                            onBackPressed();
                        } else {
                            firstEntry = null;
                            titleLabel.setText(getResources().getText(R.string.pinApp));
                            resetPin();
                            Toast.makeText(ConfirmPINActivity.this, getResources().getText(R.string.differentPin), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        titleLabel.setText(getResources().getText(R.string.confirmAppPin));
                        firstEntry = getEnteredPin();
                        resetPin();
                    }
                } else if (pinMode.equals("GET PIN")) {
                    // With no PIN stored the lookup gives null, equals returns false, and every
                    // entry is rejected. A match calls the superclass back handling directly,
                    // because this class's own onBackPressed does nothing in this mode.
                    if (getEnteredPin().equals(baseApp.getPrefs().getString("app.eu.sniper.pinApp", null)))
                        ConfirmPINActivity.super.onBackPressed();
                    else {
                        resetPin();
                        Toast.makeText(ConfirmPINActivity.this, getResources().getText(R.string.wrongPin), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ConfirmPINActivity.this, getResources().getText(R.string.wrongPin), Toast.LENGTH_SHORT).show();
                    resetPin();
                }
            }
        });

        findViewById(R.id.one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("1");
            }
        });

        findViewById(R.id.two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("2");
            }
        });

        findViewById(R.id.three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("3");
            }
        });

        findViewById(R.id.four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("4");
            }
        });

        findViewById(R.id.five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("5");
            }
        });

        findViewById(R.id.six).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("6");
            }
        });

        findViewById(R.id.seven).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("7");
            }
        });

        findViewById(R.id.eight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("8");
            }
        });

        findViewById(R.id.nine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("9");
            }
        });

        findViewById(R.id.zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendDigit("0");
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFeedback();
                // Clears the last filled box and lowers the count; with no box filled nothing
                // happens.
                switch (enteredCount) {
                    case 4:
                        pin4Box.setText("");
                        pin4Box.setBackgroundResource(R.drawable.lock);
                        enteredCount--;
                        break;
                    case 3:
                        pin3Box.setText("");
                        pin3Box.setBackgroundResource(R.drawable.lock);
                        enteredCount--;
                        break;
                    case 2:
                        pin2Box.setText("");
                        pin2Box.setBackgroundResource(R.drawable.lock);
                        enteredCount--;
                        break;
                    case 1:
                        pin1Box.setText("");
                        pin1Box.setBackgroundResource(R.drawable.lock);
                        enteredCount--;
                        break;
                }
            }
        });
    }

    /**
     * Empties all four boxes, restores their lock background and sets the count to zero, so the
     * next digit goes into the first box.
     */
    private void resetPin() {
        pin1Box.setText("");
        pin1Box.setBackgroundResource(R.drawable.lock);
        pin2Box.setText("");
        pin2Box.setBackgroundResource(R.drawable.lock);
        pin3Box.setText("");
        pin3Box.setBackgroundResource(R.drawable.lock);
        pin4Box.setText("");
        pin4Box.setBackgroundResource(R.drawable.lock);
        enteredCount = 0;
    }

    /**
     * Empty boxes add nothing, so the result can be shorter than four characters.
     */
    private String getEnteredPin() {
        return pin1Box.getText().toString() + pin2Box.getText().toString() + pin3Box.getText().toString() + pin4Box.getText().toString();
    }

    /**
     * A filled box loses its lock background. When all four boxes are filled no case matches, and
     * further digits are ignored.
     */
    private void appendDigit(String digit) {
        playFeedback();
        switch (enteredCount) {
            case 0:
                pin1Box.setText(digit);
                pin1Box.setBackgroundResource(0);
                enteredCount++;
                break;
            case 1:
                pin2Box.setText(digit);
                pin2Box.setBackgroundResource(0);
                enteredCount++;
                break;
            case 2:
                pin3Box.setText(digit);
                pin3Box.setBackgroundResource(0);
                enteredCount++;
                break;
            case 3:
                pin4Box.setText(digit);
                pin4Box.setBackgroundResource(0);
                enteredCount++;
                // submit automatically once the fourth digit is in, except while setting a new PIN
                final Handler handler = new Handler();
                // OK is pressed through callOnClick 200 ms later, and pinMode and the boxes are
                // read at that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!pinMode.equals("SET PIN")) okButton.callOnClick();
                    }
                }, 200);
                break;
        }
    }

    /**
     * Only "SET PIN" mode leaves on back, opening SettingsActivity in a new task; in the other
     * modes the back key is ignored, and the screen stays until a correct PIN is entered.
     */
    @Override
    public void onBackPressed() {
        if(pinMode.equals("SET PIN")){
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            overridePendingTransition(0, 0);
        }
    }

}
