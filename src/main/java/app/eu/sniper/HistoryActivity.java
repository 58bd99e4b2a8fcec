/*
 * Lists the history of the currently selected car through HistoryAdapter; back returns to the
 * functions screen without animation.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.eu.sniper.history.HistoryAdapter;

public class HistoryActivity extends BaseActivity {

    private ListView historyList;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();
        historyList = findViewById(R.id.historyList);

        adapter = new HistoryAdapter(this, baseApp.getCurrentCar());
        historyList.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty);
        // ListView shows this view in place of the list whenever the adapter reports no rows, and
        // hides it again once rows appear.
        historyList.setEmptyView(emptyView);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), FunctionsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }
}
