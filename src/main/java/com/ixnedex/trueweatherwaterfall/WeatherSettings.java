package com.ixnedex.trueweatherwaterfall;

/**
 * The weather language and the label texts in it (0 English, 1 German, 2 Russian); an index out of range reads
 * as English. The language travels with every weather request.
 */
public class WeatherSettings {
	/**
	 * Index into every text array below; sent as the lang parameter of each request, and any value
	 * outside an array falls back to English in text().
	 */
	public int language;
	/** The chosen provider's name (WeatherManager.getProviderInfo). */
	public String providerInfo;

	/**
	 * These public arrays and the private ones below must keep the same order of languages:
	 * English, German, Russian.
	 */
	public final String[] languageNames = { "English", "Deutsch", "Русский" };
	public final String[] highLabels = { "High: ", "Max: ", "Макс: " };
	public final String[] lowLabels = { "Low: ", "Min: ", "Мин: " };
	public final String[] locatingTexts = { "Locating...", "Ortung...", "Поиск..." };

	private static final String[] WIND = { "Wind: ", "Wind: ", "Ветер: " };
	private static final String[] HUMIDITY = { "Humidity: ", "Feuchte: ", "Влажность: " };
	private static final String[] FEELS_LIKE = { "Feels like ", "Gefühlt ", "Ощущается " };
	private static final String[] UPDATED = { "Updated ", "Aktualisiert ", "Обновлено " };
	private static final String[] PRESSURE = { "Pressure", "Luftdruck", "Давление" };
	private static final String[] STATION = { "Station: ", "Station: ", "Станция: " };
	private static final String[] OFFLINE = { "Offline", "Offline", "Нет сети" };
	private static final String[] WAIT = { "Please wait...", "Bitte warten...", "Подождите..." };
	private static final String[] LOCATING_HINT = { "Waiting for location...", "Warte auf Standort...", "Ожидание местоположения..." };
	private static final String[] NO_DATA_HINT = { "Check city or provider", "Stadt oder Anbieter prüfen", "Проверьте город или источник" };

	/**
	 * A negative index or one past the end reads entry 0; e.g. language 5 gives "Wind: ".
	 */
	private String text(String[] texts) {
		return texts[this.language >= 0 && this.language < texts.length ? this.language : 0];
	}

	public String getWindLabel() {
		return text(WIND);
	}

	public String getHumidityLabel() {
		return text(HUMIDITY);
	}

	public String getFeelsLikeLabel() {
		return text(FEELS_LIKE);
	}

	public String getUpdatedLabel() {
		return text(UPDATED);
	}

	public String getPressureLabel() {
		return text(PRESSURE);
	}

	/** Station line shown while there is no weather: the label and the provider's name. */
	public String getStationLabel() {
		// A null provider name leaves the label alone, e.g. "Station: ".
		return text(STATION) + (this.providerInfo == null ? "" : this.providerInfo);
	}

	public String getOfflineText() {
		return text(OFFLINE);
	}

	public String getWaitHint() {
		return text(WAIT);
	}

	public String getLocatingHint() {
		return text(LOCATING_HINT);
	}

	public String getNoDataHint() {
		return text(NO_DATA_HINT);
	}
}
