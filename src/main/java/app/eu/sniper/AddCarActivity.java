/*
 * Lets the user add a car, or edit one when a Car arrives in the "car" extra, by filling in a
 * name, PIN and phone number. ButterKnife injects the views and connects the phone field's focus
 * change to setSelection and the set button's click to addCar. addCar writes the car into
 * BaseApp's shared car map, which is keyed by name, makes it the current car and saves both.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.model.Car;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import java.io.IOException;

public class AddCarActivity extends BaseActivity {

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.PIN)
    EditText PIN;

    @BindView(R.id.phoneNumber)
    EditText phoneNumber;

    @BindView(R.id.set)
    RelativeLayout set;

    @BindView(R.id.setName)
    TextView setName;

    /**
     * Holds the car passed in for editing, or null when adding; its name is the map key that is
     * removed before the updated car is stored.
     */
    private Car editedCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_car);

        // Must follow setContentView, because binding looks the views up in the layout just set
        // and fails if one is missing.
        ButterKnife.bind(this);

        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // In edit mode, CarListActivity puts the selected car here; the fields are pre-filled and
        // the title switches to the update text.
        editedCar = (Car) getIntent().getSerializableExtra("car");

        if (editedCar != null) {
            name.setText(editedCar.getName());
            PIN.setText(String.valueOf(editedCar.getSerialNumber()));
            phoneNumber.setText(editedCar.getPhoneNumber());
            setName.setText(getResources().getText(R.string.updateCar));
        }
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(getApplicationContext(), CarListActivity.class);
        startActivity(home);
        finish();

        // Passing 0 for both animations turns the screen transition off.
        overridePendingTransition(0, 0);
    }

    @OnFocusChange(R.id.phoneNumber)
    public void setSelection() {
        // Runs when the field gains focus and when it loses focus, and puts the cursor after the
        // last character.
        phoneNumber.setSelection(phoneNumber.getText().length());
    }

    @OnClick(R.id.set)
    public void addCar() {
        playFeedback();

        // All three fields must be non-empty; otherwise a toast is shown and nothing is stored.
        if (!PIN.getText().toString().isEmpty() && !name.getText().toString().isEmpty() && !phoneNumber.getText().toString().isEmpty()) {
            Car car = new Car(name.getText().toString(), PIN.getText().toString(), phoneNumber.getText().toString(), AddCarActivity.this);

            if (editedCar != null) {
                // Removing the old name first keeps a renamed car from also staying under its old
                // key; for example, editing "Van" to "Truck" leaves only "Truck". A new car whose
                // name already exists replaces that entry.
                baseApp.getCars().remove(editedCar.getName());
            }

            baseApp.getCars().put(car.getName(), car);

            try {
                baseApp.setCurrentCar(car);
                showCarName();

                saveCars();

                // apply writes in the background, unlike the commit calls elsewhere; the same car
                // object is both the map entry and the current car.
                baseApp.getPrefs().edit().putString("app.eu.sniper.currentCar", ObjectCodec.serialize(car)).apply();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent cars = new Intent(getApplicationContext(), CarListActivity.class);
            startActivity(cars);

            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(this, getResources().getText(R.string.emptyCarFiels), Toast.LENGTH_SHORT).show();
        }
    }
}
