/*
 * Extends d, passing the position and the b region plus a zero byte to its constructor, and keeps
 * the owning TrueWeatherActivity. Its a(GL10) override runs the parent's a first and then calls
 * the static h with the same GL handle.
 */
package com.ixnedex.trueweatherwaterfall;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.f.d;
import org.anddev.andengine.opengl.c.d.b;

final class SceneBackgroundSprite extends d {
  final TrueWeatherActivity activity;

  SceneBackgroundSprite(TrueWeatherActivity weatherActivity, float x, float y, b textureRegion)
  {
    super(x, y, textureRegion, (byte) 0);
    this.activity = weatherActivity;
  }

  @Override
  protected final void a(GL10 gl)
  {
    super.a(gl);
    org.anddev.andengine.opengl.d.b.h(gl);
  }
}
