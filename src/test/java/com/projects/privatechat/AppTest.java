/*
 * Robolectric tests run the app's application class, its two screens and its log helper through
 * the Android lifecycle, then check what they leave behind: values in the "settings" preferences,
 * log lines tagged "YandexMetrica" and "DEBUG", the WebView shadow's state, and the intents the
 * screens start. Robolectric gives each test a fresh application and fresh preferences, so each
 * test sees the state just after the app's own startup. The small helpers read that shared state
 * and find the screens' button.
 */
package com.projects.privatechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Expected start URL without its last part; the browser screen appends the stored rnum after
     * "sub=".
     */
    private static final String LANDING = "http://landing.example/go.php?articles=ipwtojugc1ltaib4nbqv&sub=";

    /**
     * The same preferences file the app writes at startup, so values the tests put here reach the
     * app.
     */
    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Gives the newest message for the tag; with nothing logged it throws
     * IndexOutOfBoundsException, so a missing analytics call fails the test with an exception.
     */
    private String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Relies on the clickable view being child 1 of the inflated layout root; when the root is not
     * a ViewGroup, the root itself is used.
     */
    private static View button(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        return root instanceof ViewGroup ? ((ViewGroup) root).getChildAt(1) : root;
    }

    @Test
    public void firstStartStoresSubIdAndActivatesAnalytics() {
        // The default of 0 lies outside 1..10, so a missing key fails this check.
        int rnum = settings().getInt("rnum", 0);
        assertTrue(rnum >= 1 && rnum <= 10);
        assertEquals(rnum, MyApplication.getRandNum());
        assertEquals("activate: key=YOUR_YANDEX_METRICA_API_KEY, firstActivationAsUpdate=false", lastLog("YandexMetrica"));
    }

    @Test
    public void laterStartKeepsSubIdAndActivatesAsUpdate() {
        // Storing 7 and running onCreate again acts as a later start: the app must reuse the
        // stored value and not draw a new one.
        settings().edit().putInt("rnum", 7).commit();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(7, MyApplication.getRandNum());
        assertEquals(7, settings().getInt("rnum", 0));
        assertEquals("activate: key=YOUR_YANDEX_METRICA_API_KEY, firstActivationAsUpdate=true", lastLog("YandexMetrica"));
    }

    @Test
    public void startScreenIsFullScreenAndOpensBrowser() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent checks that the manifest makes First_Activity the entry
        // screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        assertEquals(First_Activity.class.getName(), context.getPackageManager().resolveActivity(main, 0).activityInfo.name);

        First_Activity activity = Robolectric.buildActivity(First_Activity.class, main).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNull(activity.getSupportActionBar());

        // performClick returns true only when a click listener is set.
        assertTrue(button(activity).performClick());
        // getNextStartedActivity gives null when nothing was started, and the call chain then
        // throws.
        assertEquals(Two_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browserLoadsLandingAndShowsOnClick() {
        Two_Activity activity = Robolectric.buildActivity(Two_Activity.class).setup().get();
        WebView browser = activity.findViewById(R.id.browser);
        ShadowWebView shadow = shadowOf(browser);
        // For a stored rnum of 7, the loaded URL must end in "sub=7".
        assertEquals(LANDING + settings().getInt("rnum", 0), shadow.getLastLoadedUrl());
        assertTrue(browser.getSettings().getJavaScriptEnabled());
        assertTrue(browser.getSettings().getDomStorageEnabled());
        assertTrue(shadow.getWebViewClient() instanceof MyWebViewClient);
        // The page stays hidden until the button is pressed.
        assertEquals(View.INVISIBLE, browser.getVisibility());

        View button = button(activity);
        assertTrue(button.performClick());
        assertEquals(View.VISIBLE, browser.getVisibility());
        assertNotNull(browser.getAnimation());
        assertEquals(View.INVISIBLE, button.getVisibility());

        // ссылка открывается в самом браузере
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(browser, "http://landing.example/next"));
        // The client returned true and loaded the link into the same view, so the link never
        // leaves the app.
        assertEquals("http://landing.example/next", shadow.getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackOnlyWithHistory() {
        Two_Activity activity = Robolectric.buildActivity(Two_Activity.class).setup().get();
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.browser));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two entries let the view go back once.
        shadow.pushEntryToHistory("http://landing.example/a");
        shadow.pushEntryToHistory("http://landing.example/b");

        // A key other than back falls through to the default handling, which returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // без истории кнопка назад закрывает экран
        activity.dispatchKeyEvent(back);
        // After the single goBack, no history is left, so this down/up pair takes the default back
        // path: the count stays 1 and the screen finishes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageImageUploadReachesCallback() throws Exception {
        Two_Activity activity = Robolectric.buildActivity(Two_Activity.class).setup().get();
        WebView browser = activity.findViewById(R.id.browser);
        WebChromeClient chrome = shadowOf(browser).getWebChromeClient();
        ShadowActivity shadow = shadowOf(activity);
        List<Uri[]> got = new ArrayList<>();
        Uri one = Uri.parse("content://images/1"), two = Uri.parse("content://images/2");

        // got::add serves as the page's ValueCallback<Uri[]>; returning true means the screen has
        // taken the callback and opened a picker.
        assertTrue(chrome.onShowFileChooser(browser, got::add, null));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals("image/*", pick.getType());

        // Assumes the chooser's request code is not 1: a result for any other request must leave
        // the callback untouched.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(two));
        assertTrue(got.isEmpty());
        // A single data URI arrives as a one-element array.
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, got.get(0));

        chrome.onShowFileChooser(browser, got::add, null);
        Intent several = new Intent();
        // Several picked images arrive as ClipData; every item must be passed on, in order.
        several.setClipData(new ClipData("images", new String[]{"image/*"}, new ClipData.Item(one)));
        several.getClipData().addItem(new ClipData.Item(two));
        // Each chooser reuses the same request code, so the first recorded code still matches.
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[]{one, two}, got.get(1));

        chrome.onShowFileChooser(browser, got::add, null);
        // On cancel the callback still gets null; WebView needs an answer before it can open
        // another chooser.
        activity.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertNull(got.get(2));

        // старый вариант для одного файла
        List<Uri> single = new ArrayList<>();
        // The legacy single-file chooser is called through reflection, because WebChromeClient
        // declares no such public method; getMethod finds it only if the screen's client makes it
        // public.
        chrome.getClass().getMethod("openFileChooser", ValueCallback.class).invoke(chrome, (ValueCallback<Uri>) single::add);
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent().setData(two));
        assertEquals(two, single.get(0));
    }

    @Test
    public void browserStateSurvivesRecreate() {
        // Two history entries and the current page must survive recreation, so the screen has to
        // restore the WebView's state rather than reload the landing URL.
        ActivityController<Two_Activity> controller = Robolectric.buildActivity(Two_Activity.class).setup();
        ShadowWebView before = shadowOf((WebView) controller.get().findViewById(R.id.browser));
        before.pushEntryToHistory("http://landing.example/a");
        before.pushEntryToHistory("http://landing.example/b");

        controller.recreate();
        WebView after = controller.get().findViewById(R.id.browser);
        assertEquals(2, after.copyBackForwardList().getSize());
        assertEquals("http://landing.example/b", after.getUrl());
    }

    @Test
    public void screensReportPauseAndResume() {
        // Both screens must report pause and resume to the reporter themselves, since the
        // analytics setup used here tracks nothing automatically.
        for (Class<? extends AppCompatActivity> screen : new Class[]{First_Activity.class, Two_Activity.class}) {
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
            controller.pause();
            assertEquals("pauseSession: key=YOUR_YANDEX_METRICA_API_KEY", lastLog("YandexMetrica"));
            controller.resume();
            assertEquals("resumeSession: key=YOUR_YANDEX_METRICA_API_KEY", lastLog("YandexMetrica"));
        }
    }

    @Test
    public void putLogWritesThreeKinds() {
        // Built but not set up; the activity only provides the class name used as the log prefix.
        Activity activity = Robolectric.buildActivity(First_Activity.class).get();
        // Clears earlier lines so only the calls below are checked.
        ShadowLog.clear();
        // Level 0 tags "вызов функции" and level 2 "информация", both prefixed with the caller's
        // class, or with "Default" when no activity is given.
        Functions.putLog(activity, "a", 0);
        Functions.putLog(activity, "b", 2);
        // Level 1 writes "действие" with no prefix in both overloads.
        Functions.putLog(activity, "c", 1);
        Functions.putLog("d", 0);
        Functions.putLog("e", 2);
        Functions.putLog("f", 1);
        // Level 3 writes nothing under DEBUG, as the expected list of six lines shows.
        Functions.putLog("g", 3);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DEBUG")) lines.add(item.msg);
        assertEquals(Arrays.asList("[First_Activity] [вызов функции]: a", "[First_Activity] [информация]: b",
                "[действие]: c", "[Default] [вызов функции]: d", "[Default] [информация]: e", "[действие]: f"), lines);
    }
}
