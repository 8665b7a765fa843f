// Заглушка (stand-in) SDK Яндекс.Метрики: настоящий ключ выдаёт сервис метрики, он здесь недоступен.
package com.yandex.metrica;

// настройки активации
public class YandexMetricaConfig {
    final String apiKey;
    final boolean firstActivationAsUpdate;

    private YandexMetricaConfig(Builder builder) {
        apiKey = builder.apiKey;
        firstActivationAsUpdate = builder.firstActivationAsUpdate;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    /**
     * Only this one flag can be set here, unlike the real SDK builder, which has more options.
     */
    public static class Builder {
        private final String apiKey;
        private boolean firstActivationAsUpdate;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder handleFirstActivationAsUpdate(boolean value) {
            firstActivationAsUpdate = value;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(this);
        }
    }
}
