package battery.notch.battery.meter.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user choose personalized or non-personalized ads. The choice is stored as "ads_const"
 * in "pref_ads" (0 personalized, 1 non-personalized), which MainSetting2 reads when it opens.
 */
public class ChangeConsent_Activity extends AppCompatActivity implements View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_consent);
        findViewById(R.id.personalized).setOnClickListener(this);
        findViewById(R.id.non_personalized).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        getSharedPreferences("pref_ads", Context.MODE_PRIVATE).edit()
                .putInt("ads_const", v.getId() == R.id.personalized ? 0 : 1).commit();
        finish();
    }
}
