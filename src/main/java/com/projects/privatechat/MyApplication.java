package com.projects.privatechat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Random;

public class MyApplication extends Application {
    // блок сабовой метки
    private static int randNum;
    private SharedPreferences mSettings;
    private final String APP_PREFERENCES = "settings";
    private final String APP_PREFERENCES_RNUM = "rnum";

    // блок метрики яндекса
    private static final String YANDEX_KEY = "YOUR_YANDEX_METRICA_API_KEY";

    public MyApplication() {

    }

    @Override public void onCreate() {
        super.onCreate();
        Functions.putLog("onCreate", 0);
        // метрика яндекса
        iniYandex();
    }

    private void iniYandex(){
        Functions.putLog("iniYandex", 0);

        YandexMetricaConfig.Builder config = YandexMetricaConfig.newConfigBuilder(YANDEX_KEY);

        // блок сабовой метки
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        //Создаем экземпляр генератора случайных чисел
        Random rn = new Random();

        // если уже хранится в настройках значение
        if(mSettings.contains(APP_PREFERENCES_RNUM)) {
            // то загружаем его на место
            randNum = mSettings.getInt(APP_PREFERENCES_RNUM, 0);
            Functions.putLog("Найдено старое значение randNum - " +randNum, 2);
            // первая активация метрики считается обновлением
            config.handleFirstActivationAsUpdate(true);

        } else {
            // если первый запуск программы
            // то создаем новое случайное значение randNum
            randNum = rn.nextInt(10) + 1;
            // записываем в настройки
            mSettings.edit().putInt(APP_PREFERENCES_RNUM, randNum).apply();
            Functions.putLog("Создано новое значение randNum - " +randNum, 2);
        }

        YandexMetrica.activate(getApplicationContext(), config.build());
        YandexMetrica.enableActivityAutoTracking(this);
    }

    public static int getRandNum() {
        return randNum;
    }

    public static String getYANDEX_KEY(){
        return YANDEX_KEY;
    }
}
