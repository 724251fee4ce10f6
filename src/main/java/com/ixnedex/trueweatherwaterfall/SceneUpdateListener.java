/*
 * Keeps its scroll and fade state in fields across calls of a(), and does nothing unless the
 * activity has both settings and current labels. Each call refreshes the horizontal bounds from
 * screen.bounds, pulls scrollPosition back inside them and moves it on by scrollSpeed. It then
 * places the temperature label at that position and stacks the other labels to its right. When the
 * layout conditions fail, it resets the bounds and asks the activity to update its layout instead.
 * In demo mode it also steps fadeLevel between 0 and 1.
 */
package com.ixnedex.trueweatherwaterfall;

import org.anddev.andengine.c.b.c.a;

/**
 * Per-frame scene update: scrolls the info text between its bounds and, in demo mode, fades the
 * condition and feels-like texts in and out.
 */
final class SceneUpdateListener
  implements a
{
  /**
   * Read from the temperature label's e() and passed back as the second argument of a_, so only
   * the first argument, scrollPosition, changes that label's placement.
   */
  float baseY;
  final TrueWeatherActivity activity;
  float fadeAlpha;
  float fadeLevel;
  float fadeStep;
  float maxBound;
  float minBound;
  /**
   * 0 while fadeLevel rises and 1 while it falls. It flips only when fadeLevel passes 1 or 0.
   */
  int phase;
  float scrollOffset;
  /**
   * Persists across calls, starting at 0. It is the first argument of the temperature label's a_
   * and the base for xOffset.
   */
  float scrollPosition;
  /**
   * Starts at -1. Once the position leaves the bounds it becomes plus or minus half the display
   * density, so the text bounces between the bounds; for example, density 2 gives a step of 1 per
   * call.
   */
  float scrollSpeed;
  float xOffset;
  float yOffset;

  SceneUpdateListener(TrueWeatherActivity weatherActivity)
  {
    this.activity = weatherActivity;
    this.scrollPosition = 0.0F;
    this.scrollSpeed = -1.0F;
    this.phase = 0;
    this.fadeLevel = 0.0F;
    this.fadeAlpha = 0.0F;
    this.fadeStep = 0.1F;
    this.scrollOffset = 0.0F;
  }

  @Override
  public final void a()
  {
    if ((this.activity.settings != null) && (this.activity.currentLabels != null))
    {
      // minBound is reset to 0 on every call, so the else branch below leaves it at 0 while
      // maxBound keeps its last value.
      this.minBound = 0.0F;
      // Layout only runs when the text has a position from 1 to 3 or forecast mode is on, and both
      // the wind and humidity labels exist; otherwise the bounds are reset.
      if (((this.activity.settings.textPosition > 0 && this.activity.settings.textPosition < 4) || this.activity.forecastMode.paused) && (this.activity.currentLabels.windLabel != null) && (this.activity.currentLabels.humidityLabel != null))
      {
        // The bounds object is updated before its offsets are read, so the limits reflect the
        // current label sizes.
        this.activity.screen.bounds.update();
        this.maxBound = this.activity.screen.bounds.maxOffset;
        this.minBound = this.activity.screen.bounds.minOffset;
        // A span narrower than tolerance/8 is widened by tolerance/10 on each side. For example,
        // with tolerance 80 a span of 5 is below 10, so each bound moves out by 8, giving a span
        // of 21 and the text still drifts.
        if (TrueWeatherActivity.abs(this.maxBound - this.minBound) < this.activity.screen.scrollTolerance / 8.0F)
        {
          this.minBound -= this.activity.screen.scrollTolerance / 10.0F;
          this.maxBound += this.activity.screen.scrollTolerance / 10.0F;
        }
        if (this.scrollPosition < this.minBound)
        {
          // Outside the range, the position moves 2% of the gap toward the bound on each call, and
          // the speed turns inward, so the text eases back rather than jumping. For example, with
          // position -10 and min 0, the position becomes -9.8 before the speed is added.
          this.scrollPosition = (this.scrollPosition + (this.minBound - this.scrollPosition) * 0.02F);
          this.scrollSpeed = (this.activity.screen.metrics.density / 2.0F);
        }
        else if (this.scrollPosition > this.maxBound)
        {
          this.scrollPosition = (this.scrollPosition + (this.maxBound - this.scrollPosition) * 0.02F);
          this.scrollSpeed = (-this.activity.screen.metrics.density / 2.0F);
        }
        // This runs on every call, inside the range or not, so within the bounds the text moves at
        // a constant speed until it crosses one.
        this.scrollPosition += this.scrollSpeed;
        // Text language 9 uses a step of 1/25 of the layer height between lines instead of 1/30.
        if (this.activity.weatherManager.getTextLanguage(this.activity.settings.provider) != 9)
        {
          this.baseY = this.activity.currentLabels.temperatureLabel.e();
          this.activity.currentLabels.temperatureLabel.a_(this.scrollPosition, this.baseY);
          // The other labels start a third of currentLabels.height to the right of scrollPosition
          // and share this x.
          this.xOffset = (this.scrollPosition + this.activity.currentLabels.height / 3.0F);
          this.yOffset = (this.baseY + this.activity.currentLabels.height / 41.0F);
          this.activity.currentLabels.conditionLabel.a_(this.xOffset, this.yOffset);
          // The first line under the condition starts height/22 plus height/35 below baseY, and
          // each shown line adds height/30. For example, with height 1050 the first line is at
          // baseY+77.7 and the next at +35 more.
          this.yOffset = (this.baseY + this.activity.currentLabels.height / 22.0F + this.activity.currentLabels.height / 35.0F);
          if ((this.activity.settings.showFeelsLike) && (!this.activity.forecastMode.paused))
          {
            this.activity.currentLabels.feelsLikeLabel.a_(this.xOffset, this.yOffset);
            this.yOffset += this.activity.currentLabels.height / 30.0F;
          }
          // The wind line is also placed when activity.visible or forecastMode.paused is set, even
          // if showWind is off. The feels-like and city lines are skipped while paused.
          if ((this.activity.settings.showWind) || (this.activity.forecastMode.paused) || (this.activity.visible))
          {
            this.activity.currentLabels.windLabel.a_(this.xOffset, this.yOffset);
            this.yOffset += this.activity.currentLabels.height / 30.0F;
          }
          if ((this.activity.settings.showHumidity) || (this.activity.forecastMode.paused))
          {
            this.activity.currentLabels.humidityLabel.a_(this.xOffset, this.yOffset);
            this.yOffset += this.activity.currentLabels.height / 30.0F;
          }
          // The update label comes last, so nothing is added to yOffset after it.
          if ((this.activity.settings.showCityUpdate) && (!this.activity.forecastMode.paused))
            this.activity.currentLabels.updateLabel.a_(this.xOffset, this.yOffset);
        }
        else
        {
          // this text language uses wider line spacing
          this.baseY = this.activity.currentLabels.temperatureLabel.e();
          this.activity.currentLabels.temperatureLabel.a_(this.scrollPosition, this.baseY);
          this.xOffset = (this.scrollPosition + this.activity.currentLabels.height / 3.0F);
          this.yOffset = (this.baseY + this.activity.currentLabels.height / 41.0F);
          this.activity.currentLabels.conditionLabel.a_(this.xOffset, this.yOffset);
          // Besides the 1/25 step, this branch uses height/25 instead of height/35 for the gap
          // before the first line.
          this.yOffset = (this.baseY + this.activity.currentLabels.height / 22.0F + this.activity.currentLabels.height / 25.0F);
          if ((this.activity.settings.showFeelsLike) && (!this.activity.forecastMode.paused))
          {
            this.activity.currentLabels.feelsLikeLabel.a_(this.xOffset, this.yOffset);
            this.yOffset += this.activity.currentLabels.height / 25.0F;
          }
          if ((this.activity.settings.showWind) || (this.activity.forecastMode.paused) || (this.activity.visible))
          {
            this.activity.currentLabels.windLabel.a_(this.xOffset, this.yOffset);
            this.yOffset += this.activity.currentLabels.height / 25.0F;
          }
          if ((this.activity.settings.showHumidity) || (this.activity.forecastMode.paused))
          {
            this.activity.currentLabels.humidityLabel.a_(this.xOffset, this.yOffset);
            this.yOffset += this.activity.currentLabels.height / 25.0F;
          }
          if ((this.activity.settings.showCityUpdate) && (!this.activity.forecastMode.paused))
            this.activity.currentLabels.updateLabel.a_(this.xOffset, this.yOffset);
        }
      }
      else
      {
        // If the text position is 0 or 4 and above without forecast mode, or either the wind or
        // humidity label is missing, the bounds are reset and the activity relayouts;
        // scrollPosition itself is left as it was.
        this.activity.screen.bounds.reset();
        this.activity.updateLayout();
      }
      if (TrueWeatherActivity.demoActive)
      {
        // fade in and out, slowing down near fully hidden and fully shown
        if (this.phase == 0)
        {
          // With these rates, climbing from 0 to 0.05 takes 250 calls, the middle stretch 0.05 to
          // 0.95 takes about 30, and 0.95 to 1 takes 125.
          if (this.fadeLevel < 0.05F)
            this.fadeLevel += 0.0002F;
          else if (this.fadeLevel > 0.95F)
            this.fadeLevel += 0.0004F;
          else
            this.fadeLevel += 0.03F;
          // The level is clamped to 1 and the phase flips, so the next call starts fading down
          // from the top.
          if (this.fadeLevel > 1.0F)
          {
            this.fadeLevel = 1.0F;
            this.phase = 1;
          }
        }
        else
        {
          if (this.fadeLevel < 0.05F)
            this.fadeLevel -= 0.0002F;
          else if (this.fadeLevel > 0.95F)
            this.fadeLevel -= 0.0004F;
          else
            this.fadeLevel -= 0.03F;
          // The level is clamped at 0 and the phase flips back, so the cycle repeats for as long
          // as demo mode is active.
          if (this.fadeLevel < 0.0F)
          {
            this.fadeLevel = 0.0F;
            this.phase = 0;
          }
        }
        this.fadeAlpha = this.fadeLevel;
        // Below 0.05 the alpha is forced to 0, so the text stays fully hidden through the slow
        // stretch near zero.
        if (this.fadeAlpha < 0.05D)
          this.fadeAlpha = 0.0F;
        // The same value goes to d and to all three arguments of a, on both the condition and the
        // feels-like labels.
        this.activity.currentLabels.conditionLabel.d(this.fadeAlpha);
        this.activity.currentLabels.conditionLabel.a(this.fadeAlpha, this.fadeAlpha, this.fadeAlpha);
        this.activity.currentLabels.feelsLikeLabel.d(this.fadeAlpha);
        this.activity.currentLabels.feelsLikeLabel.a(this.fadeAlpha, this.fadeAlpha, this.fadeAlpha);
        this.fadeAlpha *= 0.2F;
      }
    }
  }
}
