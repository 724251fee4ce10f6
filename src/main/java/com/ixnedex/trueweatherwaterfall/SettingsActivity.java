package com.ixnedex.trueweatherwaterfall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnedex.trueweatherwaterfall.weather.CitySearcher;

/**
 * Settings screen for the wallpaper. Every option is kept as a String in one private preferences
 * file, and each spinner pairs a label adapter with a values adapter whose positions must line up.
 */
public class SettingsActivity extends Activity {

  /**
   * Each label adapter below is shown in a spinner, and its matching values adapter holds the
   * stored string at the same index. They are static, so they are replaced every time onCreate
   * runs.
   */
  public static ArrayAdapter textColorAdapter;
  public static ArrayAdapter textColorValuesAdapter;
  public static ArrayAdapter birdsAdapter;
  public static ArrayAdapter birdsValuesAdapter;
  public static ArrayAdapter sunDirAdapter;
  public static ArrayAdapter sunDirValuesAdapter;
  public static ArrayAdapter cloudsTypeAdapter;
  public static ArrayAdapter cloudsTypeValuesAdapter;
  public static ArrayAdapter themesAdapter;
  public static ArrayAdapter themesValuesAdapter;
  public static ArrayAdapter barAdapter;
  public static ArrayAdapter barValuesAdapter;
  public static ArrayAdapter barColorAdapter;
  public static ArrayAdapter barColorValuesAdapter;
  public static ArrayAdapter wallpaperTimesAdapter;
  public static ArrayAdapter wallpaperTimesValuesAdapter;
  public static ArrayAdapter cameraModesAdapter;
  public static ArrayAdapter cameraModesValuesAdapter;
  public static ArrayAdapter siUnitsAdapter;
  public static ArrayAdapter siUnitsValuesAdapter;
  public static ArrayAdapter textPosAdapter;
  public static ArrayAdapter textPosValuesAdapter;
  public static ArrayAdapter doubleTapAdapter;
  public static ArrayAdapter doubleTapValuesAdapter;
  public static ArrayAdapter tripleTapAdapter;
  public static ArrayAdapter tripleTapValuesAdapter;
  public static ArrayAdapter locModeAdapter;
  public static ArrayAdapter locModeValuesAdapter;
  public static ArrayAdapter languageAdapter;
  public static ArrayAdapter languageValuesAdapter;
  public static ArrayAdapter providerAdapter;
  public static ArrayAdapter providerValuesAdapter;
  public static ArrayAdapter darknessAdapter;
  public static ArrayAdapter darknessValuesAdapter;
  public static ArrayAdapter sceneScaleAdapter;
  public static ArrayAdapter sceneScaleValuesAdapter;
  public static ArrayAdapter moonScaleAdapter;
  public static ArrayAdapter moonScaleValuesAdapter;
  public static ArrayAdapter textScaleAdapter;
  public static ArrayAdapter textScaleValuesAdapter;

  Handler handler;
  WeatherSettings settings = new WeatherSettings();
  //Updating UI
  private com.a.a.a.a.a.c.i weatherCallback = new SettingsWeatherCallback( this );

  SharedPreferences prefs;

  /**
   * Selects the first position whose stored value equals itemString. It returns false and leaves
   * the spinner unchanged when any argument is null or nothing matches.
   */
  protected static boolean selectSpinnerItem(Spinner spinner, String itemString, ArrayAdapter values){
    boolean ret = false;

    if(spinner == null  || itemString == null || values == null)
      return ret;

    // The values adapter is searched, not the spinner's own adapter, so the label and value arrays
    // must have the same length and order.
    for(int i=0; i<values.getCount(); i++){
      if(itemString.equals(values.getItem(i))){
        spinner.setSelection(i);
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * Writes the value at the spinner's selected index under key, but only when it differs from what
   * is stored. Nothing is written when the preference already holds that value.
   */
  public final void saveSpinnerPref( Spinner spinner, String key, String defaultVal, ArrayAdapter adapter ) {
    if(spinner == null || key == null || defaultVal == null)
      return;

    // With no selection the position is -1, and getItem would throw. The adapter is not
    // null-checked, so the caller must pass one.
    String value = (String) adapter.getItem( spinner.getSelectedItemPosition() );
    // An absent key reads as defaultVal, so picking the default value on a fresh install writes
    // nothing.
    String current_value = prefs.getString(key, defaultVal );

    if( value != null && current_value != null && !value.equals( current_value ) ) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString( key, value );
      editor.commit();
    }
  }

  /**
   * Stores the box state as the string "true" or "false" when it differs from the stored or
   * default value. It returns true only when a write happened.
   */
  public final boolean saveCheckBoxPref( CheckBox checkBox, String key, String defaultVal ) {

    boolean ret = false;
    if(checkBox == null || key == null || defaultVal == null)
      return ret;

    String value = "false";
    if( checkBox.isChecked() ) {
      value = "true";
    }
    String current_value = prefs.getString( key, defaultVal );
    // A missing key compares against defaultVal. With default "true", a checked box is not written
    // and the method returns false.
    if( current_value != null && !value.equals( current_value ) ) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString( key, value );
      editor.commit();
      ret = true;
    }

    return ret;

  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // prefs is only set further down, so nothing in this method may read preferences before the
    // getSharedPreferences call.
    super.onCreate(savedInstanceState);

    handler = new Handler();

    // The searcher reports results through weatherCallback, which was built with this activity
    // before onCreate ran.
    CitySearcher citySearcher = new CitySearcher( getApplicationContext(), weatherCallback, settings );

    // This file name is shared with the other settings code, and the same keys are read back from
    // it.
    prefs = getSharedPreferences(
      "livewallpapertemplatesettings", Context.MODE_PRIVATE);

    setContentView( R.layout.main);

    // Leaving without saving reports cancel. Only a later setResult, for example on save, can
    // change this.
    setResult(RESULT_CANCELED);


    // LANGUAGE DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    languageAdapter = ArrayAdapter.createFromResource(
        this, R.array.language, android.R.layout.simple_spinner_item );
    // Specify the layout to use when the list of choices appears
    if(languageAdapter != null)
      languageAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    languageValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.language_values, android.R.layout.simple_spinner_item );

    // PROVIDER DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    providerAdapter = ArrayAdapter.createFromResource(
        this, R.array.provider, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(providerAdapter != null)
      providerAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    providerValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.provider_values, android.R.layout.simple_spinner_item );

    // SUN DIRECTION DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    sunDirAdapter = ArrayAdapter.createFromResource(
        this, R.array.sun_dir, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(sunDirAdapter != null)
      sunDirAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    sunDirValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.sun_dir_values, android.R.layout.simple_spinner_item );

    // CLOUDS TYPE DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    cloudsTypeAdapter = ArrayAdapter.createFromResource(
        this, R.array.clouds_type, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(cloudsTypeAdapter != null)
      cloudsTypeAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    cloudsTypeValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.clouds_type_values, android.R.layout.simple_spinner_item );

    // SCENE CHANGE SPEED DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    wallpaperTimesAdapter = ArrayAdapter.createFromResource(
        this, R.array.wallpaper_times, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(wallpaperTimesAdapter != null)
      wallpaperTimesAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    wallpaperTimesValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.wallpaper_times_values, android.R.layout.simple_spinner_item );

    // NIGHT DARKNESS DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    darknessAdapter = ArrayAdapter.createFromResource(
        this, R.array.darkness, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(darknessAdapter != null)
      darknessAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    darknessValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.darkness_values, android.R.layout.simple_spinner_item );

    // CAMERA MODES DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    cameraModesAdapter = ArrayAdapter.createFromResource(
        this, R.array.camera_modes, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(cameraModesAdapter != null)
      cameraModesAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    cameraModesValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.camera_modes_values, android.R.layout.simple_spinner_item );

    // SI UNITS MODES DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    siUnitsAdapter = ArrayAdapter.createFromResource(
        this, R.array.SI_units, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(siUnitsAdapter != null)
      siUnitsAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    siUnitsValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.SI_units_values, android.R.layout.simple_spinner_item );

    // TEXT POSITION DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    textPosAdapter = ArrayAdapter.createFromResource(
        this, R.array.text_pos, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(textPosAdapter != null)
      textPosAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    textPosValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.text_pos_values, android.R.layout.simple_spinner_item );

    // DOUBLE TAP DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    doubleTapAdapter = ArrayAdapter.createFromResource(
        this, R.array.double_tap, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(doubleTapAdapter != null)
      doubleTapAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    doubleTapValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.double_tap_values, android.R.layout.simple_spinner_item );

    // TRIPLE TAP DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    tripleTapAdapter = ArrayAdapter.createFromResource(
        this, R.array.triple_tap, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(tripleTapAdapter != null)
      tripleTapAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    tripleTapValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.triple_tap_values, android.R.layout.simple_spinner_item );

    // LOCATION MODE DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    locModeAdapter = ArrayAdapter.createFromResource(
        this, R.array.loc_mode, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(locModeAdapter != null)
      locModeAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    locModeValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.loc_mode_values, android.R.layout.simple_spinner_item );

    // themes MODE DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    themesAdapter = ArrayAdapter.createFromResource(
        this, R.array.themes, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(themesAdapter != null)
      themesAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    themesValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.themes_values, android.R.layout.simple_spinner_item );

    // SCENE SCALE MODE DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    sceneScaleAdapter = ArrayAdapter.createFromResource(
        this, R.array.scene_scale, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(sceneScaleAdapter != null)
      sceneScaleAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    sceneScaleValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.scene_scale_values, android.R.layout.simple_spinner_item );

    // MOON SCALE MODE DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    moonScaleAdapter = ArrayAdapter.createFromResource(
        this, R.array.moon_scale, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(moonScaleAdapter != null)
      moonScaleAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    moonScaleValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.moon_scale_values, android.R.layout.simple_spinner_item );

    // TEXT SCALE MODE DROP DOWN STUFF
    // Create an ArrayAdapter using the string array and a default spinner layout
    textScaleAdapter = ArrayAdapter.createFromResource(
        this, R.array.text_scale, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(textScaleAdapter != null)
      textScaleAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    textScaleValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.text_scale_values, android.R.layout.simple_spinner_item );

    // TEXT COLOR ADAPTER
    // Create an ArrayAdapter using the string array and a default spinner layout
    textColorAdapter = ArrayAdapter.createFromResource(
        this, R.array.text_color, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(textColorAdapter != null)
      textColorAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    textColorValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.text_color_values, android.R.layout.simple_spinner_item );

    // BIRDS ADAPTER
    birdsAdapter = ArrayAdapter.createFromResource(
        this, R.array.birds, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(birdsAdapter != null)
      birdsAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    birdsValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.birds_values, android.R.layout.simple_spinner_item );

    // WEATHER BAR ADAPTER
    barAdapter = ArrayAdapter.createFromResource(
        this, R.array.bar, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(barAdapter != null)
      barAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    barValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.bar_values, android.R.layout.simple_spinner_item );

    // WEATHER BAR COLOR ADAPTER
    // Create an ArrayAdapter using the string array and a default spinner layout
    barColorAdapter = ArrayAdapter.createFromResource(
        this, R.array.bar_color, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    if(barColorAdapter != null)
      barColorAdapter.setDropDownViewResource(
          android.R.layout.simple_spinner_dropdown_item);

    barColorValuesAdapter = ArrayAdapter.createFromResource(
        this, R.array.bar_color_values, android.R.layout.simple_spinner_item );

    // Apply the adapter to the spinners
    Spinner spinner = (Spinner) findViewById( R.id.provider );
    // The adapter has to be set before selectSpinnerItem runs, since setSelection indexes into the
    // spinner's items.
    spinner.setAdapter( providerAdapter );
    // Each default here, for example "2" for provider, should match the default used wherever the
    // setting is read. Otherwise a fresh screen shows a different choice than the one in effect.
    selectSpinnerItem(spinner, prefs.getString( "provider", "2" ), providerValuesAdapter);
    // Only the provider spinner gets a listener in this method.
    spinner.setOnItemSelectedListener( new ProviderSpinnerListener(this) );

    spinner = (Spinner) findViewById( R.id.language );
    spinner.setAdapter( languageAdapter );
    // When a stored value has no match in the values array, the spinner stays on position 0 and
    // nothing is written at load.
    selectSpinnerItem(spinner, prefs.getString( "language", "-1" ), languageValuesAdapter);


    spinner = (Spinner) findViewById( R.id.change_interval );
    spinner.setAdapter( wallpaperTimesAdapter );
    selectSpinnerItem(spinner, prefs.getString( "time_change",  "30"), wallpaperTimesValuesAdapter);

    spinner = (Spinner) findViewById( R.id.night_darkness );
    spinner.setAdapter( darknessAdapter );
    selectSpinnerItem(spinner, prefs.getString( "scene_darkness", "3" ), darknessValuesAdapter);

    spinner = (Spinner) findViewById( R.id.camera_mode );
    spinner.setAdapter( cameraModesAdapter );
    selectSpinnerItem(spinner, prefs.getString( "camera", "3" ), cameraModesValuesAdapter);

    spinner = (Spinner) findViewById( R.id.units );
    spinner.setAdapter( siUnitsAdapter );
    selectSpinnerItem(spinner, prefs.getString( "units", "0" ), siUnitsValuesAdapter);

    spinner = (Spinner) findViewById( R.id.sun_dir );
    spinner.setAdapter( sunDirAdapter );
    selectSpinnerItem(spinner, prefs.getString( "sun_direction", "0" ), sunDirValuesAdapter);

    spinner = (Spinner) findViewById( R.id.clouds_type );
    spinner.setAdapter( cloudsTypeAdapter );
    selectSpinnerItem(spinner, prefs.getString( "clouds_type", "1" ), cloudsTypeValuesAdapter);

    spinner = (Spinner) findViewById( R.id.text_pos );
    spinner.setAdapter( textPosAdapter );
    selectSpinnerItem(spinner, prefs.getString( "text_pos", "1" ), textPosValuesAdapter);

    spinner = (Spinner) findViewById( R.id.doubletap_mode );
    spinner.setAdapter( doubleTapAdapter );
    selectSpinnerItem(spinner, prefs.getString( "doubletap_mode", "1" ), doubleTapValuesAdapter);

    spinner = (Spinner) findViewById( R.id.tripletap_mode );
    spinner.setAdapter( tripleTapAdapter );
    selectSpinnerItem(spinner, prefs.getString( "tripletap_mode", "2" ), tripleTapValuesAdapter);

    spinner = (Spinner) findViewById( R.id.themes );
    spinner.setAdapter( themesAdapter );
    selectSpinnerItem(spinner, prefs.getString( "theme", "0" ), themesValuesAdapter);

    spinner = (Spinner) findViewById( R.id.scene_scale );
    spinner.setAdapter( sceneScaleAdapter );
    selectSpinnerItem(spinner, prefs.getString( "scene_scale", "100" ), sceneScaleValuesAdapter);

    spinner = (Spinner) findViewById( R.id.moon_scale );
    spinner.setAdapter( moonScaleAdapter );
    selectSpinnerItem(spinner, prefs.getString( "moon_scale", "75" ), moonScaleValuesAdapter);

    spinner = (Spinner) findViewById( R.id.text_size );
    spinner.setAdapter( textScaleAdapter );
    selectSpinnerItem(spinner, prefs.getString( "text_scale", "60" ), textScaleValuesAdapter);

    spinner = (Spinner) findViewById( R.id.text_color );
    spinner.setAdapter( textColorAdapter );
    selectSpinnerItem(spinner, prefs.getString( "text_color", "0" ), textColorValuesAdapter);

    spinner = (Spinner) findViewById( R.id.weather_bar );
    spinner.setAdapter( barAdapter );
    selectSpinnerItem(spinner, prefs.getString( "weather_bar", "2" ), barValuesAdapter);

    spinner = (Spinner) findViewById( R.id.weather_bar_color );
    spinner.setAdapter( barColorAdapter );
    selectSpinnerItem(spinner, prefs.getString( "weather_bar_color", "0" ), barColorValuesAdapter);

    spinner = (Spinner) findViewById( R.id.birds_on_off );
    spinner.setAdapter( birdsAdapter );
    selectSpinnerItem(spinner, prefs.getString( "birds", "0" ), birdsValuesAdapter);

    spinner = (Spinner) findViewById( R.id.loc_mode );
    spinner.setAdapter( locModeAdapter );
    // The location-mode spinner is stored under the key "force_update", not under a key named
    // after loc_mode.
    selectSpinnerItem(spinner, prefs.getString( "force_update", "0" ), locModeValuesAdapter);

    //Enable location mode

    final CheckBox cbLocMode = (CheckBox)findViewById(R.id.check_auto_loc);
    final EditText cityEdit = (EditText)findViewById(R.id.cityText);

    // Automatic location is on by default. While it is on, the city field and test button are
    // disabled and only the mode spinner can be used, and the reverse when it is off.
    String auto_loc = prefs.getString("auto_loc", "true");
    // Boolean.valueOf is true only for "true" ignoring case, so any other stored text counts as
    // off.
    if(Boolean.valueOf(auto_loc)){
      final Button test = (Button)findViewById(R.id.test);

      cbLocMode.setChecked(true);
      spinner = (Spinner) findViewById( R.id.loc_mode );
      spinner.setEnabled(true);
      cityEdit.setEnabled(false);

      String uncheck = getResources().getString(R.string.uncheck);
      String my_location = getResources().getString(R.string.my_location);

      // The hint combines two resources, giving text of the form uncheck 'my_location'.
      cityEdit.setHint( uncheck + " '" + my_location + "'");
      test.setEnabled(false);

    } else {
      final Button test = (Button)findViewById(R.id.test);

      cbLocMode.setChecked(false);
      spinner = (Spinner) findViewById( R.id.loc_mode );
      spinner.setEnabled(false);
      cityEdit.setEnabled(true);

      cityEdit.setHint( getResources().getString(R.string.enter_city));
      test.setEnabled(true);
    }

    // The listener is attached after setChecked, so restoring the saved state does not fire it.
    cbLocMode.setOnCheckedChangeListener( new LocationModeChangeListener(this) );

    // only degrees toggle
    final CheckBox cbTemp = (CheckBox) findViewById( R.id.check_only_deg);
    // When only degrees are shown, the feels-like, wind, humidity and city boxes are disabled but
    // keep their checked state, which is restored below.
    String only_deg = prefs.getString("only_deg", "false");

    if( Boolean.valueOf( only_deg ) ) {
      cbTemp.setChecked( true );

      final CheckBox cbFeel = (CheckBox) findViewById(R.id.check_show_feelslike);
      cbFeel.setEnabled( false );

      final CheckBox cbWind = (CheckBox) findViewById(R.id.check_show_wind);
      cbWind.setEnabled( false );

      final CheckBox cbHum = (CheckBox) findViewById(R.id.check_show_humidity);
      cbHum.setEnabled( false );

      final CheckBox cbCity = (CheckBox) findViewById(R.id.check_show_city);
      cbCity.setEnabled( false );

    } else {
      cbTemp.setChecked( false );

      final CheckBox cbFeel = (CheckBox) findViewById(R.id.check_show_feelslike);
      cbFeel.setEnabled( true );

      final CheckBox cbWind = (CheckBox) findViewById(R.id.check_show_wind);
      cbWind.setEnabled( true );

      final CheckBox cbHum = (CheckBox) findViewById(R.id.check_show_humidity);
      cbHum.setEnabled( true );

      final CheckBox cbCity = (CheckBox) findViewById(R.id.check_show_city);
      cbCity.setEnabled( true );
    }

    // Attached after the initial setChecked, for the same reason as the location checkbox.
    cbTemp.setOnCheckedChangeListener( new DisplayOptionsToggleListener(this) );

    //Setup checkboxes

    final CheckBox cbBlueColor = (CheckBox)findViewById(R.id.check_blue);
    String blue_darkness = prefs.getString( "blue_darkness", "true");
    if(Boolean.valueOf(blue_darkness)){
      cbBlueColor.setChecked(true);
    }else{
      cbBlueColor.setChecked(false);
    }

    final CheckBox cbMoon = (CheckBox)findViewById(R.id.check_moon_phase);
    String moon_phase = prefs.getString( "moon_phase", "true");
    if(Boolean.valueOf(moon_phase)){
      cbMoon.setChecked(true);
    }else{
      cbMoon.setChecked(false);
    }

    final CheckBox cbRainDrops = (CheckBox)findViewById(R.id.check_rain_drops);
    String rain_drops = prefs.getString( "rain_drops", "true");
    if(Boolean.valueOf(rain_drops)){
      cbRainDrops.setChecked(true);
    }else{
      cbRainDrops.setChecked(false);
    }

    final CheckBox cbFeel = (CheckBox)findViewById(R.id.check_show_feelslike);
    String show_feels_like = prefs.getString("show_feels_like", "true");
    if(Boolean.valueOf(show_feels_like)){
      cbFeel.setChecked(true);
    }else{
      cbFeel.setChecked(false);
    }

    final CheckBox cbWind = (CheckBox)findViewById(R.id.check_show_wind);
    String show_wind = prefs.getString("show_wind", "true");
    if(Boolean.valueOf(show_wind)){
      cbWind.setChecked(true);
    }else{
      cbWind.setChecked(false);
    }

    final CheckBox cbHum = (CheckBox)findViewById(R.id.check_show_humidity);
    String show_humidity = prefs.getString("show_humidity", "true");
    if(Boolean.valueOf(show_humidity)){
      cbHum.setChecked(true);
    }else{
      cbHum.setChecked(false);
    }

    final CheckBox cbCity = (CheckBox)findViewById(R.id.check_show_city);
    String show_city_update = prefs.getString("show_city_update", "true");
    if(Boolean.valueOf(show_city_update)){
      cbCity.setChecked(true);
    }else{
      cbCity.setChecked(false);
    }



    final Button advanceSetting = (Button)findViewById(R.id.advance_setting);
    advanceSetting.setOnClickListener(new OpenAdvancedSettingsListener( this ));

    // This is the same view as cityEdit. An empty string is shown when no city has been saved.
    EditText cityText = (EditText) findViewById(R.id.cityText);
    String my_city = prefs.getString("city","");
    cityText.setText(my_city);

    EditText cityText2 = (EditText) findViewById(R.id.cityText2);
    String my_city2 = prefs.getString("city2","");
    cityText2.setText(my_city2);

    // SAVE BUTTON
    final Button saveButton = (Button)findViewById(R.id.save);
    // Saving is done entirely by this listener. onCreate itself never writes preferences.
    saveButton.setOnClickListener(new SaveSettingsClickListener( this ));

    // MORE BUTTON
    final Button moreButton = (Button)findViewById(R.id.more_ixnedex);
    moreButton.setOnClickListener(new MoreClickListener( this ));

    // TEST BUTTON
    final Button testButton = (Button)findViewById(R.id.test);
    // Both test buttons share one CitySearcher, so its results go through the single
    // weatherCallback.
    testButton.setOnClickListener(new CitySearchClickListener( this, citySearcher ));

    // SECOND CITY TEST BUTTON
    final Button testButton2 = (Button)findViewById(R.id.test2);
    testButton2.setOnClickListener(new SecondCitySearchClickListener( this, citySearcher ));

  }

}
