/*
 * Hosts a WebView that loads a remote page tagged with MyApplication's random sub value and lets
 * that page pick images from the device. When the page asks for a file, the WebChromeClient stores
 * the page's callback in one of two fields and launches a system image chooser; onActivityResult
 * passes the chosen Uri or Uris to that callback and clears it. Back presses move through WebView
 * history first, and WebView history is saved and restored across activity recreation.
 */
package com.projects.privatechat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yandex.metrica.YandexMetrica;

public class Two_Activity extends AppCompatActivity {
    @Override                               // функция создания activity
    protected void onCreate(Bundle savedInstanceState) {
        Functions.putLog(this, "onCreate", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        iniBrowser();
    }
    private WebView browser;

    //region загрузка файлов
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, which takes an array; onActivityResult checks it before
     * uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Lets onActivityResult recognise chooser results; results with other request codes pass
     * through unchanged.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    //endregion

    //region работа с загрузкой файлов
    private void openImageChooserActivity() {
        Functions.putLog(this, "openImageChooserActivity", 0);

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Functions.putLog(this, "onActivityResult", 0);

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // If no page callback is waiting, there is nothing to answer, so the result is
            // dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled or empty result becomes null, which the single-Uri callback receives as
            // no file chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                // The whole intent goes on here because the array form can also read several picks
                // from ClipData.
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    //Android 5.0+ Lollipop
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Functions.putLog(this, "onActivityResultAboveL", 0);

        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData carries multi-selection results, and each item's Uri fills one slot of
                // the array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a data string is present, it replaces any ClipData array with one element;
                // for example, a single picked image arrives as a one-element array built from
                // getDataString.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Null is delivered on cancel or failure; the callback is answered once and then dropped
        // so that a later request stores a fresh one.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }
    //endregion

    private void iniBrowser(){
        Functions.putLog(this, "iniBrowser", 0);

        browser = findViewById(R.id.browser);
        WebSettings wvs = browser.getSettings();
        // A wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        wvs.setUseWideViewPort(true);
        wvs.setLoadWithOverviewMode(true);
        // The page's scripts and its localStorage use need JavaScript and DOM storage turned on.
        wvs.setJavaScriptEnabled(true);
        wvs.setDomStorageEnabled(true);
        // обработка загрузки файлов
        browser.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser overloads have no @Override because they are not in
            // WebChromeClient's public API; each one just stores the single-Uri callback and opens
            // the chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                // Returning true tells the WebView that this client will answer through
                // filePathCallback.
                return true;
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

        });
        browser.setWebViewClient(new MyWebViewClient());
        // The load below adds MyApplication.getRandNum() as the sub parameter, a number from 1 to
        // 10 kept in preferences, so a stored 7 gives sub=7.
        browser.setBackgroundColor(Color.BLACK);
        // + сабоваяметка
        browser.loadUrl("http://landing.example/go.php?articles=ipwtojugc1ltaib4nbqv&sub=" + MyApplication.getRandNum());


    }

    // нажатие кнопоки назад
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        Functions.putLog(this, "onKeyDown", 0);
        // Back only steps through WebView history while there is some; otherwise the key falls
        // through to the default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browser.canGoBack()) {
            browser.goBack();
            ret = true;
        }
        return ret || super.onKeyDown(keyCode, event);
    }

    /**
     * The layout's onClick binding calls this to fade in the WebView with common_animation and
     * hide the pressed view.
     */
    public void btnclick(View v) {
        Functions.putLog(this, "btnclick", 0);

        browser.startAnimation(AnimationUtils.loadAnimation(this, R.anim.common_animation));
        browser.setVisibility(View.VISIBLE);
        v.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        Functions.putLog(this, "onSaveInstanceState", 0);
        // Writes the WebView's back/forward history into the same bundle, which
        // onRestoreInstanceState reads back after super restores the views.
        browser.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Functions.putLog(this, "onRestoreInstanceState", 0);
        super.onRestoreInstanceState(savedInstanceState);
        // Restore the state of the WebView
        browser.restoreState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        Functions.putLog(this, "onPause", 0);
        // Pausing and resuming the metrics session mirrors First_Activity, so time spent on each
        // screen is reported.
        YandexMetrica.getReporter(this, MyApplication.getYANDEX_KEY()).onPauseSession();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Functions.putLog(this, "onResume", 0);
        YandexMetrica.getReporter(this, MyApplication.getYANDEX_KEY()).onResumeSession();
    }

}
