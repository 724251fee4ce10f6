/*
 * Plain holder of wallpaper options, kept as public mutable fields with starting values and no
 * logic. Scene, moon and text scales are floats, while tap modes, themes, colours, units and bar
 * settings are int codes whose meaning is decided by the code that reads them.
 */
package com.ixnedex.trueweatherwaterfall;

public final class SettingsData
{
  /**
   * The boolean starting values agree with the checkbox defaults in SaveSettingsClickListener, for
   * example true here and "true" for auto_loc.
   */
  public boolean autoLocation = true;
  public int units = 0;
  public int textPosition = 1;
  public int doubleTapMode = 1;
  public int tripleTapMode = 2;
  public boolean showBirds = false;
  public boolean blueDarkness = true;
  public int sunDirection = 0;
  /**
   * Starts at 40, the same starting value as fps.
   */
  public int updateInterval = 40;
  public boolean showFeelsLike = true;
  public boolean showWind = true;
  public boolean showHumidity = true;
  public boolean showCityUpdate = true;
  public boolean onlyDegrees = false;
  public int theme = 0;
  public int sceneDarkness = 3;
  public boolean showMoonPhase = true;
  public int provider = 1;
  public float sceneScale = 1.0F;
  public float moonScale = 0.75F;
  public float textScale = 1.0F;
  public int textColor = 0;
  public boolean forceUpdate = false;
  public int weatherBarColor = 0;
  public int cloudsType = 1;
  public boolean showRainDrops = true;
  public int weatherBarMode = 2;
  public int locationMode = 0;
  public int fps = 40;
  public boolean lowGraphics = false;
  /** No saved preference sets these three; they keep their defaults. */
  public boolean showSun = false;
  public int hourlyMode = 0;
  public int updateMode = 0;
}
