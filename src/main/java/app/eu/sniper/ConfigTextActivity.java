/*
 * Lists the alarm texts through TextListAdapter and opens EditTextActivity for the row that is
 * tapped. Back returns to SettingsActivity.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.eu.sniper.history.TextListAdapter;

public class ConfigTextActivity extends BaseActivity {

    private ListView textList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_text);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        textList = findViewById(R.id.textList);
        textList.setAdapter(new TextListAdapter(this));

        textList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The row position is passed as the "type" extra, which EditTextActivity uses as
                // an index into the car's alarm texts. The flags start it in a new task and clear
                // the existing one.
                startActivity(new Intent(getApplicationContext(), EditTextActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("type", index));
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

}
