/*
 * Shows the help page in a WebView, its address taken from a string resource, under the shared
 * navigation; back opens the home screen and finishes this one with no animation.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        WebView webView = findViewById(R.id.helpView);
        webView.loadUrl(getResources().getString(R.string.web));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }
}
