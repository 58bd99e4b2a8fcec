/*
 * Lists the saved cars and lets the user choose the current car, edit a car or delete one. Tapping
 * a row makes that car current, shows its name at the top and saves it. A long press opens a
 * context menu built from a string array, where each entry's index is its item id. Deleting
 * removes the car from BaseApp's map by name and saves the map; if the deleted car was current,
 * the first remaining car becomes current, or the selection is cleared when none is left.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.history.CarAdapter;
import app.eu.sniper.model.Car;

import java.io.IOException;
import java.util.HashMap;

public class CarListActivity extends BaseActivity {

    private CarAdapter carAdapter;

    private ListView carList;

    private RelativeLayout addCarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_list);

        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        addCarButton = findViewById(R.id.addCar);

        bindClickIntent(addCarButton, AddCarActivity.class, null);

        /* configure car list */
        carList = findViewById(R.id.carListView);
        carAdapter = new CarAdapter(this);
        carList.setAdapter(carAdapter);

        View emptyView = findViewById(R.id.empty);
        // When the adapter has no rows, the list is hidden and this view is shown instead.
        carList.setEmptyView(emptyView);

        // Needed so that onCreateContextMenu runs when a row is long-pressed.
        registerForContextMenu(carList);
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                baseApp.setCurrentCar(carAdapter.getCar(position));

                TextView carNameTop = findViewById(R.id.carNameTop);
                carNameTop.setText(baseApp.getCurrentCar().getName());
                try {
                    // commit writes synchronously, so the choice is stored before the list
                    // refreshes.
                    baseApp.getPrefs().edit().putString("app.eu.sniper.currentCar", ObjectCodec.serialize(baseApp.getCurrentCar())).commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                carAdapter.notifyDataSetChanged();
            }
        });

        carList.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so it can still reach the
                // context menu.
                return false;
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.carListView) {
            int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

            menu.clearHeader();
            menu.setHeaderTitle(carAdapter.getCar(position).getName());

            // Item ids are the array indexes: entry 0 is handled as edit and entry 1 as delete in
            // onContextItemSelected.
            String[] menuArray = getResources().getStringArray(R.array.menu);
            for (int i = 0; i < menuArray.length; i++) {
                menu.add(Menu.NONE, i, i, menuArray[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        Car selectedCar = carAdapter.getCar(position);

        // Edit reopens AddCarActivity with the car as the "car" extra, which puts that screen in
        // update mode.
        if (item.getItemId() == 0) {
            Intent addCar = new Intent(getApplicationContext(), AddCarActivity.class);
            addCar.putExtra("car", selectedCar);
            startActivity(addCar);

            overridePendingTransition(0, 0);
        }

        if (item.getItemId() == 1) {
            // The map is keyed by name, so this removes exactly this row's entry.
            baseApp.getCars().remove(selectedCar.getName());

            try {
                baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
            } catch (IOException e) {
                e.printStackTrace();
            }

            carAdapter.notifyDataSetChanged();

            /* remove the active car and choose another one */
            if (selectedCar.equals(baseApp.getCurrentCar())) {
                // Uses the adapter's count and first row after the refresh; for example, deleting
                // the current car from three cars leaves two, and the first of those becomes
                // current.
                if (carAdapter.getCount() > 0) {
                    baseApp.setCurrentCar(carAdapter.getCar(0));
                    TextView carNameTop = findViewById(R.id.carNameTop);
                    carNameTop.setText(baseApp.getCurrentCar().getName());
                    try {
                        baseApp.getPrefs().edit().putString("app.eu.sniper.currentCar", ObjectCodec.serialize(baseApp.getCurrentCar())).commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    baseApp.setCurrentCar((Car) null);
                    clearCarName();
                }
            }
        }


        // Every item is reported as handled, including ids other than 0 and 1.
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(getApplicationContext(), HomeActivity.class);
        // Clears the task, so HomeActivity becomes the only screen and pressing back there does
        // not return here.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(home);

        overridePendingTransition(0, 0);

        System.err.println("SADASDASDAS");
    }
}
