/*
 * Full-screen trampoline that forwards its own intent, extras included, to the activity class
 * named in the claseDestino extra and then closes itself.
 */
package app.quiz2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.Layouts;
import app.exam.data.ExamPresenter;
import app.quiz.BaseActivity;
import app.ui.Preferences;

public class RedirectActivity extends BaseActivity {
    private Intent pendingIntent;
    private ExamPresenter progressTracker;
    private Class<?> targetClass;

    @Override
    public void initActivity(Bundle savedInstanceState, Preferences session) {
        // Window features must be requested before any content view is set, hence before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initActivity(savedInstanceState, session);
        setContentView(Layouts.activityRedirect);
        // forward the received extras to the requested activity
        pendingIntent = getIntent();
        targetClass = (Class) getIntent().getSerializableExtra("claseDestino");
        pendingIntent.setClass(this, targetClass);
        startActivity(pendingIntent);
        // Finishing removes this screen from the back stack, so Back returns past it.
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
