/*
 * Shows a full-screen, title-less, portrait-locked start screen and opens Two_Activity when its
 * button handler runs. Each lifecycle step is logged through Functions.putLog with key 0, and
 * onPause and onResume pause and resume the metrics reporter session for the key MyApplication
 * returns.
 */
package com.projects.privatechat;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yandex.metrica.YandexMetrica;

public class First_Activity extends AppCompatActivity {
    @Override                               // функция создания activity
    protected void onCreate(Bundle savedInstanceState) {
        Functions.putLog(this, "onCreate", 0);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if window
        // features are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponents();
    }

    // дополнительные действия при создании
    public void initComponents(){
        Functions.putLog(this, "initComponents", 0);
    }

    @Override
    protected void onPause() {
        Functions.putLog(this, "onPause", 0);
        YandexMetrica.getReporter(this, MyApplication.getYANDEX_KEY()).onPauseSession();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Functions.putLog(this, "onResume", 0);
        YandexMetrica.getReporter(this, MyApplication.getYANDEX_KEY()).onResumeSession();
    }

    /**
     * The layout's onClick binding calls this, which is why it must be public and take a single
     * View; it starts Two_Activity on top of this screen.
     */
    public void btnclick(View v) {
        Functions.putLog(this, "btnclick", 0);
        intent = new Intent(this, Two_Activity.class);
        startActivity(intent);
    }

    // переход ко второй форме
    private Intent intent;

}
