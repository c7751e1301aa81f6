/*
 * Info screen that runs the shared base activity setup with the given preferences and then shows
 * the info layout.
 */
package app.quiz2;

import android.os.Bundle;

import app.quiz.BaseActivity;
import app.quiz2.res.Layouts;
import app.ui.Preferences;

public class InfoActivity extends BaseActivity {

    @Override
    public void initActivity(Bundle savedInstanceState, Preferences preferences) {
        super.initActivity(savedInstanceState, preferences);
        setContentView(Layouts.info);
    }
}
