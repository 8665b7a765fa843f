// Заглушка (stand-in) SDK Яндекс.Метрики: ничего не отправляет, а пишет в лог (тег YandexMetrica)
// активацию с ключом и признаком обновления и каждую паузу и возобновление сессии.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {
    private static final String TAG = "YandexMetrica";

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activate: key=" + config.apiKey + ", firstActivationAsUpdate=" + config.firstActivationAsUpdate);
    }

    public static void enableActivityAutoTracking(Application application) {
        // автоотслеживания нет: экраны сами сообщают о паузе и возобновлении сессии
    }

    public static IReporter getReporter(Context context, final String apiKey) {
        return new IReporter() {
            @Override
            public void onPauseSession() {
                Log.i(TAG, "pauseSession: key=" + apiKey);
            }

            @Override
            public void onResumeSession() {
                Log.i(TAG, "resumeSession: key=" + apiKey);
            }
        };
    }
}
