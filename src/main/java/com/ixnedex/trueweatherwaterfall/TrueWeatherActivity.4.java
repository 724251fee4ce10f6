package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;

import com.ixnedex.trueweatherwaterfall.weather.Condition;
import com.ixnedex.trueweatherwaterfall.weather.CurrentConditions;
import com.ixnedex.trueweatherwaterfall.weather.ForecastDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.anddev.andengine.d.b.b.a;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Live wallpaper service that turns the current weather report into on-screen labels, a weather
 * effect, particle wind settings and, when licensed, a status notification.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean debugEnabled = false;
    public static boolean demoMode = false;
    LocationInfo locationInfo;
    WeatherLabels labels;
    StatusNotifier statusNotifier;
    org.anddev.andengine.c.b.c.b engineHandle;
    WeatherScene weatherScene;
    int updateCount;
    WeatherProvider weatherProvider;
    public ViewMode viewMode;
    EffectLayer[] effects;
    float scale;
    private boolean loadPending;
    SceneController sceneController;
    public boolean noData;
    ScreenSize screenSize;
    boolean fallbackSource;
    int currentTemperature;
    float windFactor;
    boolean showFullDate;
    boolean licensed;
    SunCalculator sunCalculator;
    int forecastDay;
    Texts texts;
    public WallpaperSettings settings;

    /**
     * Rebuilds every weather label, the weather effect and the wind-driven particle settings from
     * the provider's latest report. Synchronized so a preference change and a data refresh cannot
     * interleave their label writes.
     */
    private synchronized void updateWeatherDisplay() {
        // Stays 0 unless a usable current or forecast report is found; a 0 here triggers the
        // placeholder "--°" display at the end of the method.
        int hasData = 0;
        Condition condition = Condition.UNKNOWN;
        int iconId = R.drawable.transparent;
        if (weatherProvider.getReport() != null) {
            CurrentConditions current = weatherProvider.getReport().getCurrent();
            String conditionText;
            // Current conditions are shown only outside forecast mode; forecast mode takes the
            // separate branch below even when current data exists.
            if (current != null && !viewMode.forecast) {
                if (current.getConditionText() != null) {
                    condition = current.getCondition();
                    hasData = 1;
                    noData = false;
                    conditionText = current.getConditionText();
                    current.getIconCode();
                    // Labels are only touched once settings, effects and labels all exist, since
                    // this can run before the scene has finished loading.
                    if (conditionText != null && settings != null && effects != null && labels != null) {
                        if (!demoMode) {
                            currentTemperature = current.getTempCelsius();
                            String tempText;
                            // Units 0 and 2 both show Celsius; any other value shows Fahrenheit.
                            if (settings.units != 0 && settings.units != 2) {
                                tempText = current.getTempFahrenheit().toString();
                            } else {
                                tempText = current.getTempCelsius().toString();
                            }
                            if (tempText != null) {
                                // pad short values so the degree sign keeps its place
                                if (tempText.length() == 1) {
                                    labels.temperatureLabel.a("    " + tempText + "\u00b0");
                                } else if (tempText.length() == 2) {
                                    labels.temperatureLabel.a("  " + tempText + "\u00b0");
                                } else {
                                    org.anddev.andengine.d.g.a label = labels.temperatureLabel;
                                    String value = String.valueOf(tempText);
                                    label.a(new StringBuilder(value).append("\u00b0").toString());
                                }
                            }
                            if (settings.detailMode != 0) {
                                labels.temperatureLabel.a(true);
                            } else {
                                labels.temperatureLabel.a(false);
                            }
                            int windMph = 0;
                            // Sources 0 and 2 supply a numeric wind speed directly; other sources
                            // only give wind text, from which the first integer is taken.
                            if (settings.source != 0 && settings.source != 2) {
                                String windText = current.getWindText();
                                if (windText != null) {
                                    Matcher matcher = Pattern.compile("-?\\d+").matcher(windText);
                                    if (matcher.find()) {
                                        windMph = Integer.parseInt(matcher.group());
                                    } else {
                                        windMph = 0;
                                    }
                                    // the feed reports km/h, convert to mph
                                    if (weatherProvider.feedUnits.isMetric()) {
                                        // Rounds to the nearest mph, e.g. 20 km/h / 1.609344 =
                                        // 12.43, plus 0.5 truncates to 12.
                                        windMph = (int) (windMph / 1.609344F + 0.5F);
                                    }
                                }
                            } else {
                                windMph = current.getWindMph();
                            }
                            // A 20 mph wind gives a factor of 1.0; the factor scales the particle
                            // effects further down.
                            windFactor = windMph / 20.0F;
                            // Detail labels are filled only when details are not hidden and the
                            // detail mode is non-zero; otherwise all of them are hidden below.
                            if (!settings.hideDetails && settings.detailMode != 0) {
                                if (conditionText != null) {
                                    labels.conditionLabel.a(conditionText);
                                }
                                labels.conditionLabel.a(true);
                                String windText;
                                if (settings.source != 0 && settings.source != 2) {
                                    windText = current.getWindText();
                                    // The text is rewritten only when metric units are chosen and
                                    // the source reports in mode 0; it must contain "at" and,
                                    // after it, "mph".
                                    if (settings.units == 0 && weatherProvider.getUnitMode(settings.source) == 0 && windText != null) {
                                        // rewrite "... at N mph" as km/h
                                        int atIndex = windText.lastIndexOf("at");
                                        if (atIndex != -1) {
                                            // Keeps everything up to and including "at " (three
                                            // characters), so "NW at 10 mph" keeps "NW at ".
                                            String prefix = windText.substring(0, atIndex + 3);
                                            int mphIndex = windText.lastIndexOf("mph");
                                            atIndex += 3;
                                            // The number lies between "at " and the space before
                                            // "mph"; 10 mph becomes (int)(16.09 + 0.5) = 16,
                                            // giving "NW at 16 km/h". If the text does not parse,
                                            // it is left unchanged.
                                            String mphValue = windText.substring(atIndex, mphIndex - 1);
                                            try {
                                                int kph = (int) (Integer.parseInt(mphValue) * 1.609344F + 0.5);
                                                String start = String.valueOf(prefix);
                                                String converted = new StringBuilder(start).append(Integer.toString(kph))
                                                        .append(" km/h").toString();
                                                windText = new String(converted);
                                            } catch (NumberFormatException ignored) {}
                                        }
                                    }
                                } else if (settings.units == 0) {
                                    // Language 2 gets Cyrillic unit abbreviations; every other
                                    // language uses the Latin ones.
                                    if (texts.language != 2) {
                                        String label = String.valueOf(texts.getWindLabel());
                                        String text = new StringBuilder(label).append(Integer.toString(current.getWindKph()))
                                                .append(" km/h").toString();
                                        windText = new String(text);
                                    } else {
                                        String label = String.valueOf(texts.getWindLabel());
                                        String text = new StringBuilder(label).append(Integer.toString(current.getWindKph()))
                                                .append(" \u043a\u043c/\u0447").toString();
                                        windText = new String(text);
                                    }
                                } else if (texts.language != 2) {
                                    String label = String.valueOf(texts.getWindLabel());
                                    String text = new StringBuilder(label).append(Integer.toString(current.getWindMph())).append(" mph")
                                            .toString();
                                    windText = new String(text);
                                } else {
                                    String label = String.valueOf(texts.getWindLabel());
                                    String text = new StringBuilder(label).append(Integer.toString(current.getWindMph()))
                                            .append(" \u043c\u0438\u043b\u044c/\u0447").toString();
                                    windText = new String(text);
                                }
                                if (windText != null) {
                                    labels.windLabel.a(windText);
                                }
                                if (settings.showWind && windText != null) {
                                    labels.windLabel.a(true);
                                } else {
                                    labels.windLabel.a(false);
                                }
                                String humidityText;
                                // Sources other than 0 and 2 give ready-made humidity text; for
                                // those two the localized label is prepended here.
                                if (settings.source != 0 && settings.source != 2) {
                                    humidityText = current.getHumidityText();
                                } else {
                                    current.getHumidityText();
                                    String label = String.valueOf(texts.getHumidityLabel());
                                    String text = new StringBuilder(label).append(current.getHumidityText()).toString();
                                    humidityText = new String(text);
                                }
                                if (humidityText != null) {
                                    labels.humidityLabel.a(humidityText);
                                }
                                if (settings.showHumidity && humidityText != null) {
                                    labels.humidityLabel.a(true);
                                } else {
                                    labels.humidityLabel.a(false);
                                }
                                // The first integer in the humidity text, or 0 if none, feeds the
                                // feels-like calculation.
                                int humidity = 0;
                                if (humidityText != null) {
                                    Matcher matcher = Pattern.compile("-?\\d+").matcher(humidityText);
                                    humidity = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
                                }
                                if (settings.showFeelsLike) {
                                    // The Fahrenheit temperature is always passed in, whatever
                                    // display units are chosen; only the suffix below changes.
                                    int feelsLike = computeFeelsLike(current.getTempFahrenheit().intValue(), humidity, windMph);
                                    if (settings.units != 0 && settings.units != 2) {
                                        org.anddev.andengine.d.g.a label = labels.feelsLikeLabel;
                                        String prefix = String.valueOf(texts.getFeelsLikeLabel());
                                        label.a(new StringBuilder(prefix).append(feelsLike).append("\u00b0F").toString());
                                    } else {
                                        org.anddev.andengine.d.g.a label = labels.feelsLikeLabel;
                                        String prefix = String.valueOf(texts.getFeelsLikeLabel());
                                        label.a(new StringBuilder(prefix).append(feelsLike).append("\u00b0C").toString());
                                    }
                                    labels.feelsLikeLabel.a(true);
                                } else {
                                    labels.feelsLikeLabel.a(false);
                                }
                                // A 24-hour "HH:mm" clock is used for all update-time labels.
                                DateFormat format = new SimpleDateFormat("HH:mm");
                                if (settings.showUpdateTime) {
                                    // Source types 0 and 2 show the location name when both it and
                                    // an update time exist, otherwise the station name. With no
                                    // update time the station's own observation time is used.
                                    if (weatherProvider.sourceType == 0) {
                                        if (current.getStation() != null) {
                                            if (weatherProvider.updateTime != null && locationInfo.name != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(locationInfo.name);
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(weatherProvider.updateTime))
                                                        .append(")").toString());
                                            } else if (weatherProvider.updateTime != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(weatherProvider.updateTime))
                                                        .append(")").toString());
                                            } else {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                StringBuilder builder = new StringBuilder(prefix).append(" (");
                                                long time = current.getTime();
                                                label.a(builder.append(format.format(new Date(time))).append(")").toString());
                                            }
                                            labels.updateLabel.a(true);
                                        } else {
                                            org.anddev.andengine.d.g.a label = labels.updateLabel;
                                            String prefix = String.valueOf(locationInfo.name);
                                            label.a(new StringBuilder(prefix).append(" (").append(format.format(weatherProvider.updateTime))
                                                    .append(")").toString());
                                            labels.updateLabel.a(true);
                                        }
                                    } else if (weatherProvider.sourceType == 2) {
                                        if (current.getStation() != null) {
                                            if (weatherProvider.updateTime != null && locationInfo.name != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(locationInfo.name);
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(weatherProvider.updateTime))
                                                        .append(")").toString());
                                            } else if (weatherProvider.updateTime != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                label.a(new StringBuilder(prefix).append(" (").append(format.format(weatherProvider.updateTime))
                                                        .append(")").toString());
                                            } else {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(current.getStation());
                                                StringBuilder builder = new StringBuilder(prefix).append(" (");
                                                long time = current.getTime();
                                                label.a(builder.append(format.format(new Date(time))).append(")").toString());
                                            }
                                            labels.updateLabel.a(true);
                                        } else {
                                            org.anddev.andengine.d.g.a label = labels.updateLabel;
                                            String prefix = String.valueOf(locationInfo.name);
                                            label.a(new StringBuilder(prefix).append(" (").append(format.format(weatherProvider.updateTime))
                                                    .append(")").toString());
                                            labels.updateLabel.a(true);
                                        }
                                    } else if (weatherProvider.validTime != null) {
                                        // Other source types show a valid-at time, but only when
                                        // the primary source is in use or the chosen source is 1.
                                        if (!fallbackSource || settings.source == 1) {
                                            if (settings.source != 0 && weatherProvider.updateTime != null) {
                                                if (locationInfo.name != null) {
                                                    // The full-date form adds the weekday and day.month,
                                                    // e.g. "HH:mm - E dd.MM.".
                                                    if (showFullDate) {
                                                        DateFormat dateFormat = new SimpleDateFormat("HH:mm - E dd.MM.");
                                                        org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                        String prefix = String.valueOf(locationInfo.name.toUpperCase());
                                                        label.a(new StringBuilder(prefix).append(", Time ")
                                                                .append(dateFormat.format(weatherProvider.validTime)).toString());
                                                    } else {
                                                        org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                        String prefix = String.valueOf(locationInfo.name.toUpperCase());
                                                        label.a(new StringBuilder(prefix).append(", Valid at ")
                                                                .append(format.format(weatherProvider.validTime)).toString());
                                                    }
                                                }
                                            } else if (locationInfo.name != null) {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(locationInfo.name);
                                                label.a(new StringBuilder(prefix).append(", ").append(texts.getUpdatedLabel())
                                                        .append(format.format(weatherProvider.validTime)).toString());
                                            } else {
                                                org.anddev.andengine.d.g.a label = labels.updateLabel;
                                                String prefix = String.valueOf(texts.getUpdatedLabel());
                                                label.a(new StringBuilder(prefix).append(format.format(weatherProvider.validTime)).toString());
                                            }
                                        }
                                        labels.updateLabel.a(true);
                                    } else {
                                        labels.updateLabel.a(false);
                                    }
                                } else {
                                    labels.updateLabel.a(false);
                                }
                            } else {
                                labels.conditionLabel.a(false);
                                labels.windLabel.a(false);
                                labels.humidityLabel.a(false);
                                labels.updateLabel.a(false);
                                labels.feelsLikeLabel.a(false);
                            }
                            // Labels are laid out again and the scene redrawn only after all text
                            // and visibility changes are done.
                            updateTextLayout();
                            refresh();
                        } else if (labels != null && labels.conditionLabel != null) {
                            labels.temperatureLabel.a(false);
                            labels.conditionLabel.a(false);
                            labels.windLabel.a(false);
                            labels.humidityLabel.a(false);
                            labels.updateLabel.a(false);
                            labels.feelsLikeLabel.a(false);
                        }
                    }
                } else {
                    hasData = 0;
                    conditionText = null;
                }
            } else if (viewMode.forecast) {
                ArrayList forecast = weatherProvider.getReport().getForecast();
                noData = false;
                hasData = 1;
                ForecastDay day;
                // forecastDay counts from 1, so day 1 is index 0. An empty forecast leaves
                // conditionText null, and no effect is chosen from text.
                if (forecast.size() != 0 && (day = (ForecastDay) forecast.get(forecastDay - 1)) != null) {
                    CurrentConditions dayConditions = new CurrentConditions();
                    // Source 2 supplies its own icon codes for forecast days, which decide the
                    // condition used for the effect.
                    if (settings.source == 2) {
                        dayConditions.setConditionText(day.getConditionText());
                        dayConditions.setIconCode(day.getAltIconCode());
                    } else {
                        dayConditions.setConditionText(day.getConditionText());
                        dayConditions.setIconCode(day.getIconCode());
                    }
                    condition = dayConditions.getCondition();
                    conditionText = day.getConditionText();
                    day.getIconCode();
                    String dayName = day.getDayName();
                    // The day name is cut to three characters, so "Monday" becomes "Mon"; the
                    // temperature label shows it in place of a temperature.
                    String shortName = dayName.length() > 3 ? dayName.substring(0, 3) : dayName;
                    labels.temperatureLabel.a(shortName);
                    labels.temperatureLabel.a(true);
                    labels.conditionLabel.a(conditionText);
                    labels.conditionLabel.a(true);
                    // Forecast highs are treated as Fahrenheit and converted, so the scene gets
                    // the day's high in Celsius; wind is fixed at a neutral 0.5.
                    currentTemperature = ForecastDay.toCelsius(day.getHigh());
                    windFactor = 0.5F;
                    String high;
                    String low;
                    if (settings.units != 0 && settings.units != 2) {
                        high = day.getHigh().toString();
                        low = day.getLow().toString();
                    } else {
                        high = ForecastDay.toCelsius(day.getHigh()).toString();
                        low = ForecastDay.toCelsius(day.getLow()).toString();
                    }
                    // In forecast mode the wind and humidity labels are reused to show the high
                    // and low.
                    org.anddev.andengine.d.g.a highLabel = labels.windLabel;
                    Texts highTexts = texts;
                    // An out-of-range language index is reset to 0 before the label arrays are
                    // indexed, which avoids an out-of-bounds read.
                    if (highTexts.language < 0 || highTexts.language >= highTexts.languageNames.length) {
                        highTexts.language = 0;
                    }
                    String highPrefix = String.valueOf(highTexts.highLabels[highTexts.language]);
                    highLabel.a(new StringBuilder(highPrefix).append(high).append("\u00b0").toString());
                    labels.windLabel.a(true);
                    org.anddev.andengine.d.g.a lowLabel = labels.humidityLabel;
                    Texts lowTexts = texts;
                    if (lowTexts.language < 0 || lowTexts.language >= lowTexts.languageNames.length) {
                        lowTexts.language = 0;
                    }
                    String lowPrefix = String.valueOf(lowTexts.lowLabels[lowTexts.language]);
                    lowLabel.a(new StringBuilder(lowPrefix).append(low).append("\u00b0").toString());
                    labels.humidityLabel.a(true);
                    labels.updateLabel.a(false);
                    labels.feelsLikeLabel.a(false);
                } else {
                    conditionText = null;
                }
            } else {
                hasData = 0;
                conditionText = null;
            }
            // Sunrise and sunset are worked out once per location, the first time a report is
            // shown.
            if (sunCalculator.sunTimes == null) {
                sunCalculator.calculate(locationInfo);
                updateSunTimes((Date) null);
            }
            // Source 1 is matched on condition text, case-insensitively; unmatched text leaves the
            // transparent icon and the current effect unchanged. Sources 0 and 2 use the parsed
            // Condition.
            if (settings.source != 0 && settings.source != 2) {
                if (settings.source == 1 && conditionText != null) {
                    if (conditionText.equalsIgnoreCase("Partly Sunny")) {
                        // Before noon a day icon is chosen, from noon on the night variant.
                        iconId = weatherScene.hour < 12.0F ? R.drawable.partly_cloudy
                                : R.drawable.partly_cloudy_night;
                        setWeatherEffect(WeatherEffect.PARTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Scattered Thunderstorms")) {
                        iconId = R.drawable.t_strom;
                        setWeatherEffect(WeatherEffect.TSTORM_CHANCE);
                    } else if (conditionText.equalsIgnoreCase("Showers")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherEffect(WeatherEffect.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Rain Showers")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherEffect(WeatherEffect.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Scattered Showers")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherEffect(WeatherEffect.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Rain and Snow")) {
                        iconId = R.drawable.rain_snow;
                        setWeatherEffect(WeatherEffect.RAIN_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Overcast")) {
                        iconId = R.drawable.cloudy;
                        setWeatherEffect(WeatherEffect.CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Light Snow")) {
                        iconId = R.drawable.light_snow;
                        setWeatherEffect(WeatherEffect.LIGHT_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Freezing Drizzle")) {
                        iconId = R.drawable.rain;
                        setWeatherEffect(WeatherEffect.RAIN);
                    } else if (conditionText.equalsIgnoreCase("Drizzle")) {
                        iconId = R.drawable.rain;
                        setWeatherEffect(WeatherEffect.RAIN);
                    } else if (conditionText.equalsIgnoreCase("Chance of Rain")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherEffect(WeatherEffect.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Chance of Showers")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.chance_rain
                                : R.drawable.chance_rain_night;
                        setWeatherEffect(WeatherEffect.CHANCE_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Sunny")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherEffect(WeatherEffect.CLEAR);
                    } else if (conditionText.equalsIgnoreCase("Clear")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherEffect(WeatherEffect.CLEAR);
                    } else if (conditionText.equalsIgnoreCase("Mostly Sunny")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherEffect(WeatherEffect.MOSTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Mostly Clear")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherEffect(WeatherEffect.MOSTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Partly Cloudy")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.partly_cloudy
                                : R.drawable.partly_cloudy_night;
                        setWeatherEffect(WeatherEffect.PARTLY_SUNNY);
                    } else if (conditionText.equalsIgnoreCase("Mostly Cloudy")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.mostly_cloudy
                                : R.drawable.mostly_cloudy_night;
                        setWeatherEffect(WeatherEffect.MOSTLY_CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Chance of Storm")) {
                        iconId = R.drawable.t_strom;
                        setWeatherEffect(WeatherEffect.CHANCE_STORM);
                    } else if (conditionText.equalsIgnoreCase("Rain")) {
                        iconId = R.drawable.rain;
                        setWeatherEffect(WeatherEffect.RAIN);
                    } else if (conditionText.equalsIgnoreCase("Chance of Snow")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.chance_snow
                                : R.drawable.chance_snow_night;
                        setWeatherEffect(WeatherEffect.CHANCE_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Cloudy")) {
                        iconId = R.drawable.cloudy;
                        setWeatherEffect(WeatherEffect.CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Mist")) {
                        iconId = R.drawable.fog;
                        setWeatherEffect(WeatherEffect.FOG);
                    } else if (conditionText.equalsIgnoreCase("Storm")) {
                        iconId = R.drawable.rain;
                        setWeatherEffect(WeatherEffect.STORM);
                    } else if (conditionText.equalsIgnoreCase("Thunderstorm")) {
                        iconId = R.drawable.t_strom;
                        setWeatherEffect(WeatherEffect.TSTORM);
                    } else if (conditionText.equalsIgnoreCase("Chance of TStorm")) {
                        iconId = R.drawable.t_strom;
                        setWeatherEffect(WeatherEffect.TSTORM_CHANCE);
                    } else if (conditionText.equalsIgnoreCase("Sleet")) {
                        iconId = R.drawable.rain_snow;
                        setWeatherEffect(WeatherEffect.RAIN_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Snow")) {
                        iconId = R.drawable.snow;
                        setWeatherEffect(WeatherEffect.SNOW);
                    } else if (conditionText.equalsIgnoreCase("Icy")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.clear_day
                                : R.drawable.clear_night;
                        setWeatherEffect(WeatherEffect.CLEAR);
                    } else if (conditionText.equalsIgnoreCase("Dust")) {
                        iconId = R.drawable.fog;
                        setWeatherEffect(WeatherEffect.FOG);
                    } else if (conditionText.equalsIgnoreCase("Smoke")) {
                        iconId = R.drawable.fog;
                        setWeatherEffect(WeatherEffect.FOG);
                    } else if (conditionText.equalsIgnoreCase("Haze")) {
                        iconId = R.drawable.fog;
                        setWeatherEffect(WeatherEffect.FOG);
                    } else if (conditionText.equalsIgnoreCase("Flurries")) {
                        iconId = R.drawable.snow;
                        setWeatherEffect(WeatherEffect.SNOW);
                    } else if (conditionText.equalsIgnoreCase("Light Rain")) {
                        iconId = R.drawable.light_rain;
                        setWeatherEffect(WeatherEffect.LIGHT_RAIN);
                    } else if (conditionText.equalsIgnoreCase("Snow Showers")) {
                        iconId = weatherScene.hour < 12.0F ? R.drawable.chance_snow
                                : R.drawable.chance_snow_night;
                        setWeatherEffect(WeatherEffect.CHANCE_SNOW);
                    } else if (conditionText.equalsIgnoreCase("Hail")) {
                        iconId = R.drawable.cloudy;
                        setWeatherEffect(WeatherEffect.CLOUDY);
                    } else if (conditionText.equalsIgnoreCase("Fog")) {
                        iconId = R.drawable.fog;
                        setWeatherEffect(WeatherEffect.FOG);
                    }
                }
            } else if (condition == Condition.CLEAR) {
                // In forecast mode the day icon is always used, whatever the hour.
                iconId = !(weatherScene.hour < 12.0F) && !viewMode.forecast ? R.drawable.clear_night
                        : R.drawable.clear_day;
                setWeatherEffect(WeatherEffect.CLEAR);
            } else if (condition == Condition.THUNDERSTORM) {
                iconId = R.drawable.t_strom;
                setWeatherEffect(WeatherEffect.TSTORM);
            } else if (condition == Condition.SNOW) {
                iconId = R.drawable.snow;
                setWeatherEffect(WeatherEffect.SNOW);
            } else if (condition == Condition.RAIN) {
                iconId = R.drawable.rain;
                setWeatherEffect(WeatherEffect.RAIN);
            } else if (condition == Condition.DRIZZLE) {
                iconId = R.drawable.light_rain;
                setWeatherEffect(WeatherEffect.LIGHT_RAIN);
            } else if (condition == Condition.SNOW_RAIN) {
                iconId = R.drawable.rain_snow;
                setWeatherEffect(WeatherEffect.RAIN_SNOW);
            } else if (condition == Condition.LOW_RAIN) {
                iconId = R.drawable.light_rain;
                setWeatherEffect(WeatherEffect.LIGHT_RAIN);
            } else if (condition == Condition.PARTLY_CLOUDY) {
                iconId = !(weatherScene.hour < 12.0F) && !viewMode.forecast ? R.drawable.partly_cloudy_night
                        : R.drawable.partly_cloudy;
                setWeatherEffect(WeatherEffect.PARTLY_SUNNY);
            } else if (condition == Condition.MOSTLY_CLOUDY) {
                iconId = !(weatherScene.hour < 12.0F) && !viewMode.forecast ? R.drawable.mostly_cloudy_night
                        : R.drawable.mostly_cloudy;
                setWeatherEffect(WeatherEffect.MOSTLY_CLOUDY);
            } else if (condition == Condition.MIST) {
                iconId = R.drawable.fog;
                setWeatherEffect(WeatherEffect.FOG);
            } else if (condition == Condition.ICY_SLEET) {
                iconId = R.drawable.rain_snow;
                setWeatherEffect(WeatherEffect.RAIN_SNOW);
            } else if (condition == Condition.CHANCE_TSTROM) {
                iconId = R.drawable.t_strom;
                setWeatherEffect(WeatherEffect.TSTORM_CHANCE);
            } else if (condition == Condition.CHANCE_RAIN) {
                iconId = !(weatherScene.hour < 12.0F) && !viewMode.forecast ? R.drawable.chance_rain_night
                        : R.drawable.chance_rain;
                setWeatherEffect(WeatherEffect.CHANCE_RAIN);
            } else if (condition == Condition.CHANCE_SNOW) {
                iconId = !(weatherScene.hour < 12.0F) && !viewMode.forecast ? R.drawable.chance_snow_night
                        : R.drawable.chance_snow;
                setWeatherEffect(WeatherEffect.CHANCE_SNOW);
            } else if (condition == Condition.FOG) {
                iconId = R.drawable.fog;
                setWeatherEffect(WeatherEffect.FOG);
            } else if (condition == Condition.FLURRIES) {
                iconId = R.drawable.light_snow;
                setWeatherEffect(WeatherEffect.LIGHT_SNOW);
            } else if (condition == Condition.CLOUDY) {
                iconId = R.drawable.cloudy;
                setWeatherEffect(WeatherEffect.CLOUDY);
            } else {
                iconId = R.drawable.clear_day;
                setWeatherEffect(WeatherEffect.CLEAR);
            }
            // The notification place name starts as "?" and follows the same source rules as the
            // update label above.
            String place = "?";
            if (weatherProvider.sourceType != 0 && weatherProvider.sourceType != 2) {
                if (weatherProvider.validTime != null && (!fallbackSource || settings.source == 1)) {
                    if (settings.source != 0 && weatherProvider.updateTime != null) {
                        if (locationInfo.name != null) {
                            boolean fullDate = showFullDate;
                            place = locationInfo.name.toUpperCase();
                        }
                    } else {
                        place = locationInfo.name != null ? locationInfo.name : texts.getUpdatedLabel();
                    }
                }
            } else {
                place = current.getStation() != null ? weatherProvider.updateTime != null && locationInfo.name != null ? locationInfo.name : current.getStation() : locationInfo.name;
            }
            String windSummary = "";
            String humiditySummary = "";
            // This value stays in place only when units is outside 0 to 3, which also blanks the
            // place name.
            int notifyTemp = 180;
            if (settings.units == 0) {
                String summaryPrefix = String.valueOf(current.getConditionText());
                windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindKph())).append(" ")
                        .append(getResources().getString(R.string.kph)).toString();
                String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                notifyTemp = current.getTempCelsius();
            } else if (settings.units == 1) {
                String summaryPrefix = String.valueOf(current.getConditionText());
                windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindMph())).append(" ")
                        .append(getResources().getString(R.string.mph)).toString();
                String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                notifyTemp = current.getTempFahrenheit();
            } else if (settings.units == 2) {
                String summaryPrefix = String.valueOf(current.getConditionText());
                windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindMph())).append(" ")
                        .append(getResources().getString(R.string.mph)).toString();
                String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                notifyTemp = current.getTempCelsius();
            } else if (settings.units == 3) {
                String summaryPrefix = String.valueOf(current.getConditionText());
                // Units 3 shows wind in metres per second together with a Celsius temperature.
                windSummary = new StringBuilder(summaryPrefix).append(", ").append(Integer.toString(current.getWindMs())).append(" ")
                        .append(getResources().getString(R.string.ms)).toString();
                String humidityPrefix = String.valueOf(texts.getHumidityLabel());
                humiditySummary = new StringBuilder(humidityPrefix).append(current.getHumidityText()).toString();
                notifyTemp = current.getTempCelsius();
            } else {
                place = "";
            }
            String humidityValue = current.getHumidityText();
            int humidityPercent;
            if (humidityValue != null) {
                Matcher matcher = Pattern.compile("-?\\d+").matcher(humidityValue);
                humidityPercent = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
            } else {
                humidityPercent = 0;
            }
            int trend = getPressureTrend();
            String trendText;
            // A non-negative trend gets a rising arrow; a negative one gets a falling arrow and
            // its absolute value, e.g. -4 shows "↘4%".
            if (trend >= 0) {
                String trendLabel = String.valueOf(texts.getPressureLabel());
                trendText = new StringBuilder(trendLabel).append(": \u2197").append(Integer.toString(trend)).append("%").toString();
            } else {
                String trendLabel = String.valueOf(texts.getPressureLabel());
                trendText = new StringBuilder(trendLabel).append(": \u2198").append(Integer.toString(-trend)).append("%").toString();
            }
            // The status notification is only updated when licensed.
            if (licensed) {
                StatusNotifier notifier = statusNotifier;
                String sunText = "\u21e7 " + sunCalculator.getSunrise() + " / " + sunCalculator.getSunset() + " \u21e9";
                String feelsLikePrefix = String.valueOf(texts.getFeelsLikeLabel());
                notifier.update(windSummary, place, humiditySummary, notifyTemp, iconId, sunText,
                        new StringBuilder(feelsLikePrefix).append(" ").append(Integer.toString(computeFeelsLike(current.getTempFahrenheit().intValue(), humidityPercent, current.getWindMph())))
                        .append("\u00b0").toString(), trendText);
            }
        } else {
            clearWeatherDisplay();
        }
        if (hasData == 0) {
            currentTemperature = 0;
            windFactor = 0.5F;
            labels.temperatureLabel.a("  --\u00b0");
            labels.temperatureLabel.a(true);
            // The placeholder text gives priority to being offline, then to an unresolved
            // location, then to the loading state.
            if (!isOnline()) {
                labels.conditionLabel.a(texts.getOfflineText());
                labels.conditionLabel.a(true);
                labels.windLabel.a(texts.getWaitHint());
            } else if (!locationInfo.isResolved()) {
                // "Locating" is shown only while auto-location runs and the provider status is 0.
                if (settings.autoLocation && weatherProvider.status == 0) {
                    org.anddev.andengine.d.g.a conditionLabel = labels.conditionLabel;
                    Texts strings = texts;
                    if (strings.language < 0 || strings.language >= strings.languageNames.length) {
                        strings.language = 0;
                    }
                    conditionLabel.a(strings.locatingTexts[strings.language]);
                    labels.conditionLabel.a(true);
                    labels.windLabel.a(texts.getLocatingHint());
                } else {
                    labels.conditionLabel.a("No data");
                    labels.conditionLabel.a(true);
                    labels.windLabel.a(texts.getNoDataHint());
                }
            } else {
                if (weatherProvider != null) {
                    if (!weatherProvider.loading && !loadPending) {
                        labels.conditionLabel.a("No data");
                        labels.windLabel.a(texts.getNoDataHint());
                    } else {
                        labels.conditionLabel.a("Loading...");
                        labels.windLabel.a(texts.getWaitHint());
                    }
                } else {
                    labels.conditionLabel.a("No data");
                    labels.windLabel.a(texts.getNoDataHint());
                }
                // Clears the one-shot flag, so after one display the loading text appears only
                // while the provider itself is loading.
                loadPending = false;
                labels.conditionLabel.a(true);
            }
            labels.windLabel.a(true);
            labels.humidityLabel.a(false);
            labels.updateLabel.a(false);
            labels.feelsLikeLabel.a(false);
            updateTextLayout();
            noData = true;
        }
        // scale the particle effects with the wind strength
        if (weatherScene != null && weatherScene.display != null) {
            // The base wind strength in scene units. It grows linearly with windFactor and the
            // display size and scale.
            float windStrength = weatherScene.display.getBaseSize() * windFactor * 0.13F * weatherScene.display.getScale() * 1.7F;
            // In spring, effect 21's emission rate follows the wind: windFactor 0.5 gives a
            // maximum of 2.1, and the minimum is always half the maximum.
            if (weatherScene.season == Season.SPRING && effects != null && effects[21] != null) {
                org.anddev.andengine.d.b.b.r velocity = (org.anddev.andengine.d.b.b.r) effects[21].modifiers[0];
                a acceleration = (a) effects[21].modifiers[2];
                effects[21].systems[0].maxRate = windFactor / 0.25F + 0.1F;
                effects[21].systems[0].minRate = effects[21].systems[0].maxRate / 2.0F;
                if (velocity != null) {
                    velocity.a(windStrength / 2.0F, 0.7F * windStrength / 2.0F, screenSize.height / 7.0F * scale, screenSize.height / 4.0F * scale);
                    acceleration.a(windStrength / 4.0F, windStrength / 2.0F);
                }
            }
            if (effects != null) {
                float centerX = screenSize.width / 2.0F;
                float sceneOffset = weatherScene.display.getBaseSize() * weatherScene.display.getScale();
                // The fall angle from vertical grows with the wind; 1.5705 is close to π/2, so
                // tan(angle - 1.5705) turns it into a horizontal drift across the screen height
                // plus 100.
                float angle = (float) Math.atan2(screenSize.height / 1.7F, 1.5F * windStrength);
                float shift = -(float) Math.tan(angle - 1.5705F) * (screenSize.height + 100.0F);
                // The emitter is widened by the drift and moved against it, so slanted particles
                // still cover the whole screen. It sits 100 pixels above the top edge.
                float emitterWidth = sceneOffset + shift;
                float emitterX = centerX - shift / 2.0F;
                if (effects[8] != null) {
                    org.anddev.andengine.d.b.b.i gravity = (org.anddev.andengine.d.b.b.i) effects[8].modifiers[0];
                    org.anddev.andengine.d.b.b.l rotation = (org.anddev.andengine.d.b.b.l) effects[8].modifiers[1];
                    if (gravity != null) {
                        gravity.a(1.5F * windStrength, 1.5F * windStrength);
                    }
                    if (rotation != null) {
                        org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) effects[8].systems[0].getEmitter();
                        emitter.a(emitterX, -100.0F);
                        emitter.d(emitterWidth);
                        emitter.e(100.0F);
                        // The particle sprite is turned to match its direction of travel.
                        rotation.a((float) Math.toDegrees(angle) + 90.0F);
                    }
                }
                Math.tan(angle - 1.5705F);
                float height = screenSize.height;
                // Effect 13 uses a third of the wind strength and a steeper reference height, so
                // it drifts less than effect 8.
                float mistStrength = windStrength / 3.4F;
                float mistCenterX = screenSize.width / 2.0F;
                float mistOffset = weatherScene.display.getBaseSize() * weatherScene.display.getScale();
                float mistShift = (float) Math.tan((float) Math.atan2(screenSize.height / 5.0F, 1.5F * mistStrength) - 1.5705F) * (screenSize.height + 100.0F);
                float mistWidth = mistOffset - mistShift;
                float mistX = mistCenterX + mistShift / 2.0F;
                if (effects[13] != null) {
                    org.anddev.andengine.d.b.b.r mistVelocity = (org.anddev.andengine.d.b.b.r) effects[13].modifiers[0];
                    if (mistVelocity != null) {
                        org.anddev.andengine.d.b.a.f mistEmitter = (org.anddev.andengine.d.b.a.f) effects[13].systems[0].getEmitter();
                        mistEmitter.a(mistX, -100.0F);
                        mistEmitter.d(mistWidth);
                        mistEmitter.e(100.0F);
                        float extra = weatherScene.display.getBaseSize() * weatherScene.display.getScale() / 50.0F;
                        mistVelocity.a(mistStrength + extra, mistStrength / 2.0F - extra);
                        ((a) effects[13].modifiers[1]).a(mistStrength / 3.0F, mistStrength / 6.0F);
                    }
                }
            }
        }
        // Demo mode always shows a banner, with a license error text when unlicensed; otherwise
        // any banner is hidden.
        if (demoMode) {
            if (!licensed) {
                showMessage("DEMO ...", "License error...");
            } else {
                showMessage("DEMO ...", "");
            }
        } else {
            hideMessage();
        }
    }
}
