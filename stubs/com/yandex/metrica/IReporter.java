// Заглушка (stand-in) SDK Яндекс.Метрики: настоящий ключ выдаёт сервис метрики, он здесь недоступен.
package com.yandex.metrica;

// отчёты о сессии
public interface IReporter {
    void onPauseSession();

    void onResumeSession();
}
