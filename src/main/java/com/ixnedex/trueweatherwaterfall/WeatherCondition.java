package com.ixnedex.trueweatherwaterfall;

/**
 * Enumerates seventeen weather conditions, from clear sky through rain, storms and fog to snow.
 */
public enum WeatherCondition {
    CLEAR,
    MOSTLY_SUNNY,
    PARTLY_SUNNY,
    CLOUDY,
    MOSTLY_CLOUDY,
    RAIN,
    LIGHT_RAIN,
    CHANCE_RAIN,
    CHANCE_STORM,
    CHANCE_SNOW,
    STORM,
    TSTORM,
    TSTORM_CHANCE,
    FOG,
    SNOW,
    RAIN_SNOW,
    LIGHT_SNOW
}
