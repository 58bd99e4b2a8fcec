/*
 * Call row that dials the current car's phone number directly. Without the CALL_PHONE permission
 * it asks for it first, with request code 1, and the permission callback places the call once it
 * is granted; with no car selected it only shows a toast. Any result returning from an activity
 * started here clears the application's isActive flag.
 */
package app.eu.sniper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class MonitorActivity extends BaseActivity {

    private static final String[] callPermissions = new String[]{Manifest.permission.CALL_PHONE};
    private RelativeLayout callLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();
        callLayout = findViewById(R.id.call);

        callLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playFeedback();
                if (baseApp.getCurrentCar() != null) {
                    // The request is asynchronous, so the call cannot follow it here;
                    // onRequestPermissionsResult makes it.
                    if (!baseApp.hasPermissions(callPermissions))
                        ActivityCompat.requestPermissions(MonitorActivity.this, callPermissions, 1);
                    else
                        makeCall();
                } else {
                    Toast.makeText(MonitorActivity.this, getResources().getText(R.string.noCars), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        baseApp.isActive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An interrupted request yields an empty result array, and a denial also ends here
                // without a call.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCall();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current car directly, relying on the click handler having seen a car before either
     * path leads here.
     */
    private void makeCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + baseApp.getCurrentCar().getPhoneNumber()));

        startActivityForResult(callIntent, 0);
    }
}
