package com.ixnedex.trueweatherwaterfall;

import android.content.Context;
import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.b.b.f;
import org.anddev.andengine.opengl.c.a.a.b;
import org.anddev.andengine.opengl.c.d.c;

/**
 * Builds and updates the cloud particle layer kept in slot 26 of the shared layers array.
 */
public final class CloudManager {
    final WeatherState weatherState;
    final Layer[] layers;
    final ResourceStore textureSource;
    final org.anddev.andengine.c.a_2 engine;
    final Context appContext;
    float windSpeed;
    private int count;
    final CloudOffset offset;
    int cachedIndex;
    int lastLevel;
    float width;
    float originY;
    float scale;

    /**
     * Constructs a new cloud manager.
     * 
     * @param weatherState Weather state whose background sprite places the clouds.
     * @param layers Effect layers.
     * @param source Resource store.
     * @param engine Defining engine.
     * @param context Application context.
     */
    public CloudManager(WeatherState weatherState, Layer[] layers, ResourceStore source,
            org.anddev.andengine.c.a_2 engine, Context context) {
        this.windSpeed = 5f;
        this.count = 0;
        this.offset = new CloudOffset(this);
        this.weatherState = weatherState;
        this.layers = layers;
        this.textureSource = source;
        this.engine = engine;
        this.appContext = context;
        resetCache();
    }

    /**
     * Calculates the current global scaling factor.
     * 
     * @return Scale factor.
     */
    private float getCloudScale() {
        return this.weatherState.sprite.i();
    }

    /**
     * Calculates the vertical center offset.
     * 
     * @param y Source coordinate.
     * @return Y-offset in pixels.
     */
    float computeYOffset(float y) {
        // y is a 0–1024 coordinate, 1024 at originY: e.g. y 1024 gives originY - 128, y 0 gives
        // originY - 1024·scale - 128.
        return originY - (1f - (y / 1024f)) * (this.weatherState.sprite.i() * 1024) - 128;
    }

    /**
     * Resets internal cache variables.
     */
    void resetCache() {
        cachedIndex = -1;
        // -2 differs from every level, so the next setRateLevel always notifies the particle
        // system.
        lastLevel = -2;
    }

    /**
     * Adjusts the screen and display dimensions used to calculate interpolated
     * positions.
     * 
     * @param width Screen width.
     * @param originY Anchor point.
     * @param scale Scaling factor.
     */
    void setDimensions(float width, float originY, float scale) {
        this.width = width;
        this.originY = originY;
        this.scale = scale;
    }

    /**
     * Adjusts the effect intensity according to a weather condition
     * indicator.
     * 
     * @param level Intensity indicator.
     */
    public void setRateLevel(int level) {
        // Needs slot 26 built by updateCloudData first; any failure, including a missing layer or
        // bad number, is silently dropped.
        try {
            org.anddev.andengine.d.b.b.j rateModifier
                    = (org.anddev.andengine.d.b.b.j)
                    layers[26].modifiers[2];
            f velocityModifier
                    = (f) layers[26].modifiers[1];
            String[] values
                    = appContext.getResources().getStringArray(R.array.clouds_rate);
            // Levels outside 0–3 change no rates but still record the level.
            if (level == 0) {
                layers[26].particleSystems[0].u
                        = 1 * Float.parseFloat(values[0]);
                layers[26].particleSystems[0].a
                        = 0.95f * Float.parseFloat(values[0]);
                rateModifier.a(0, 3);
                velocityModifier.a();
            } else if (level == 1) {
                layers[26].particleSystems[0].u
                        = 1 * Float.parseFloat(values[0]);
                layers[26].particleSystems[0].a
                        = 0.95f * Float.parseFloat(values[0]);
                rateModifier.a(3, 7);
                velocityModifier.a();
            } else if (level == 2) {
                layers[26].particleSystems[0].u
                        = 1.3f * Float.parseFloat(values[0]);
                layers[26].particleSystems[0].a
                        = 1.3f * Float.parseFloat(values[0]);
                rateModifier.a(4, 7);
                velocityModifier.a();
            } else if (level == 3) {
                layers[26].particleSystems[0].u
                        = 2 * Float.parseFloat(values[0]);
                layers[26].particleSystems[0].a
                        = 0.95f * 2 * Float.parseFloat(values[0]);
                rateModifier.a(4, 7);
                velocityModifier.a();
            }

            // Notify the particle system when the level changes.
            if (lastLevel != level) {
                layers[26].particleSystems[0].s();
            }

            // Update the intensity level for future reference.
            this.lastLevel = level;
        } catch (Exception e) {
        }
    }

    /**
     * Scales and repositions the generated cloud to match the target
     * dimensions.
     * 
     * @param offset Offset used to relocate the cloud.
     */
    public void applyOffset(CloudOffset offset) {
        if (offset != null) {
            // screenY 0–1024 and screenX 0–2048 are normalized, then mapped like computeYOffset
            // and computeX with a 64 px instead of 128 px shift.
            offset.screenY /= 1024;
            offset.screenY = originY - (1f - offset.screenY)
                    * (this.weatherState.sprite.i() * 1024) - 64;
            offset.screenX /= 2048;
            offset.screenX = (int) (width / 2)
                    + width * scale * (offset.screenX - 0.5f) - 64;
        }
    }

    /**
     * Updates the cloud effect.
     * 
     * @param positionsX Emitter X positions.
     * @param positionsY Emitter Y positions.
     * @param widths Emitter widths.
     * @param heights Emitter heights.
     * @param originsX X position for the shared initializer.
     * @param originsY Y position for the shared initializer.
     * @param cloudScales Scale factors.
     * @param cloudSpeeds Divisors applied to the end scales.
     * @param rates Emission rate factors.
     * @param lifetimes Per-system time values.
     * @param alphas Peak values of the two-stage modifiers.
     * @param endFactors Factor for the shared initializer.
     * @param orders Rendering orders.
     */
    public void updateCloudData(String[] positionsX, String[] positionsY, String[] widths,
            String[] heights, String[] originsX, String[] originsY, String[] cloudScales,
            String[] cloudSpeeds, String[] rates, String[] lifetimes, String[] alphas,
            String[] endFactors, String[] orders) {
        float offsetY = 0f;

        // Create clouds if necessary.
        if (layers[26] == null) {
            layers[26]
                    = new Layer();
            layers[26].layerId
                    = 26;
            layers[26].particleSystems
                    = new org.anddev.andengine.d.b.b_2[positionsX.length];
            layers[26].tiledRegions
                    = new c[1];
            layers[26].textures
                    = new org.anddev.andengine.opengl.c.a.a.a_2[1];
            layers[26].modifiers
                    = new org.anddev.andengine.d.b.b.h[3];
            layers[26].particleModifiers
                    = new org.anddev.andengine.d.b.c.g[2];
            layers[26].textures[0]
                    = new org.anddev.andengine.opengl.c.a.a.a_2(
                            org.anddev.andengine.opengl.c.f.f);

            layers[26].tiledRegions[0]
                    = b.a(layers[26].textures[0],
                            this.appContext, "cloud2.png",
                            4,
                            2);

            // Register the texture with the engine.
            engine.f().a(
                    layers[26].textures[0]);

            // Create one particle system per entry.
            for (int i = 0; i < positionsX.length; i++) {
                float x = computeX(Float.parseFloat(positionsX[i]));
                float y = computeYOffset(Float.parseFloat(positionsY[i]));
                // Half of y, kept only when negative: y = -200 gives offsetY -100 and the emitter
                // at -100; positive y is unchanged.
                offsetY = y - (y / 2);

                if (offsetY > 0) {
                    offsetY = 0;
                }

                // Create a particle emitter for the cloud.
                float rate = Float.parseFloat(rates[i]);
                layers[26].particleSystems[i]
                        = new org.anddev.andengine.d.b.b_2(
                                new org.anddev.andengine.d.b.a.c(
                                        x, y - offsetY,
                                        Float.parseFloat(widths[i]) * getViewScale(),
                                        Float.parseFloat(heights[i]) * getViewScale()),
                                0.95f * rate, 1 * rate,
                                (int) (Float.parseFloat(rates[i])
                                        * Float.parseFloat(lifetimes[i])
                                        * 10.1f) + 1,
                                layers[26].tiledRegions[0],
                                4);
                layers[26].particleSystems[i].g(
                        Float.parseFloat(lifetimes[i]), 80);
                layers[26].particleSystems[i].o();
                layers[26].particleSystems[i].a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            }
        } else {
            // Update particle properties.
            for (int i = 0; i < positionsX.length; i++) {
                float x = computeX(Float.parseFloat(positionsX[i]));
                float y = computeYOffset(Float.parseFloat(positionsY[i]));
                offsetY = y - (y / 2);

                if (offsetY > 0) {
                    offsetY = 0;
                }

                // Set the shape size and position.
                org.anddev.andengine.d.b.a.c shape
                        = (org.anddev.andengine.d.b.a.c) layers[26].particleSystems[i].r();
                shape.a(x, y - offsetY);
                shape.d(Float.parseFloat(widths[i]) * getViewScale());
                shape.e(Float.parseFloat(heights[i]) * getViewScale());

                layers[26].particleSystems[i].u();
                layers[26].particleSystems[i].t();
                layers[26].particleSystems[i].h();
            }
        }

        // Initializers are rebuilt on every call and attached again below.
        layers[26].modifiers[0]
                = new org.anddev.andengine.d.b.b.g(1, 1, 1);

        layers[26].modifiers[1]
                = new f();
        layers[26].modifiers[2]
                = new org.anddev.andengine.d.b.b.j(
                        layers[26].particleSystems[0].v());

        // Uses offsetY from the last emitter in the loop; with an empty positionsX it stays 0.
        float x = computeX(Float.parseFloat(originsX[0]));
        float y = computeYOffset(Float.parseFloat(originsY[0]));
        ((f) layers[26].modifiers[1]).a(
                x,
                y - offsetY,
                Float.parseFloat(lifetimes[0]) * Float.parseFloat(endFactors[0]));

        // Apply modifiers to each individual particle system.
        for (int i = 0; i < layers[26].particleSystems.length; i++) {
            // Extract the parameters in use.
            float lifetime = Float.parseFloat(lifetimes[i]);
            Float.parseFloat(cloudSpeeds[i]);

            // Attach modifier chain to the particle systems.
            layers[26].particleSystems[i].a(
                    layers[26].modifiers[2]);
            layers[26].particleSystems[i].a(
                    ((f) layers[26].modifiers[1]));
            layers[26].particleSystems[i].a(
                    layers[26].modifiers[0]);

            layers[26].particleSystems[i].a(
                    new org.anddev.andengine.d.b.b.l(0, 360));

            layers[26].particleSystems[i].a(
                    new org.anddev.andengine.d.b.c.f(lifetime));
            layers[26].particleSystems[i].a(
                    new org.anddev.andengine.d.b.c.j(
                            getCloudScale() * Float.parseFloat(cloudScales[i])
                                    * 2.2f,
                            getCloudScale() * Float.parseFloat(cloudScales[i])
                                    * 0.6f / Float.parseFloat(cloudSpeeds[i]),
                            0,
                            lifetime));
            layers[26].particleModifiers[0]
                    = new org.anddev.andengine.d.b.c.b(
                            0,
                            Float.parseFloat(alphas[i]),
                            0,
                            0.2f * lifetime);
            layers[26].particleModifiers[1]
                    = new org.anddev.andengine.d.b.c.b(
                            Float.parseFloat(alphas[i]),
                            0,
                            0.2f * lifetime,
                            lifetime);
            layers[26].particleSystems[i].a(
                    layers[26].particleModifiers[0]);
            layers[26].particleSystems[i].a(
                    layers[26].particleModifiers[1]);

            layers[26].particleSystems[i].b(false);
            layers[26].particleSystems[i].a(
                    Integer.parseInt(orders[i]));

            layers[26].particleSystems[i].q();
        }
    }

    /**
     * Retrieves the current screen scaling factor.
     * 
     * @return Scale factor.
     */
    float getViewScale() {
        return this.weatherState.sprite.i();
    }

    /**
     * Calculates the horizontal center offset.
     * 
     * @param x Source coordinate.
     * @return Scaled X position
     */
    float computeX(float x) {
        // x is a 0–2048 coordinate around the screen center: x 1024 gives width/2 - 128.
        return (int) (width * scale) * (x / 2048 - 0.5f)
                + (int) (this.width / 2) - 128;
    }

}
