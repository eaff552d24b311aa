package nl.norletec.huedisco;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown when the licence check refuses this app: a plain screen saying so.
 */
public class NoLicense extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_license);
    }
}
