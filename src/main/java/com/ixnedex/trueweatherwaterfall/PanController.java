/*
 * Turns scroll-offset changes and horizontal swipes into a target position and a direction that a
 * background ScrollThread turns into camera movement. onValueChanged and onTouch write
 * targetPosition, currentPosition, inputActive and PanState's direction; the thread reads these
 * along with width, scaleFactor, metrics, camera and weatherState. The thread does nothing while
 * camera is null, and it reads weatherState's rest position, so setCamera and setWeatherState
 * belong before startScrollThread. requestRedraw and the thread's update cycle share lock.
 */
package com.ixnedex.trueweatherwaterfall;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public final class PanController {
    public boolean inputActive;
    public float width;
    public float height;
    public boolean redraw;
    org.anddev.andengine.c.a.a_2 camera;
    /**
     * Volatile so the running thread sees the null written by stopScrollThread at its next loop
     * check.
     */
    volatile ScrollThread scrollThread;
    WeatherState weatherState;
    private long lastTouchTime;
    private float previousValue;
    private float touchDownX;
    private float touchDownY;
    private boolean tapped;
    public PanState state;
    public DisplayMetrics metrics;
    public float scaleFactor;
    public float scrollTolerance = 80;
    /**
     * Last camera x computed by ScrollThread; -100 until its first move.
     */
    float offsetPixels;
    private float lastInput;
    Object lock;
    public ScrollBounds bounds;
    float targetPosition;
    float currentPosition;
    final ScrollFlags flags;
    final org.anddev.andengine.c.a_2 engine;

    /**
     * Constructs a new controller.
     * 
     * @param engine The engine.
     * @param flags Current execution flags.
     */
    public PanController(org.anddev.andengine.c.a_2 engine, ScrollFlags flags) {
        this.touchDownX = -1;
        this.touchDownY = -1;
        this.tapped = true;
        this.state = new PanState(this);
        this.metrics = new DisplayMetrics();
        this.scaleFactor = 1.5f;
        this.offsetPixels = -100;
        this.lastInput = -10;
        this.inputActive = false;
        this.lock = new Object();
        this.bounds = new ScrollBounds(this);
        this.targetPosition = 0;
        // -999 marks currentPosition as unset; a swipe or the first paging cycle replaces it
        // before it is used.
        this.currentPosition = -999;
        this.flags = flags;
        this.engine = engine;
    }

    /**
     * Requests a redraw on the next scroll cycle and marks the bounds dirty.
     */
    public void requestRedraw() {
        synchronized (lock) {
            this.redraw = true;
            bounds.markDirty();
        }
    }

    /**
     * Receives a new scroll offset value.
     * 
     * @param value Offset value.
     */
    public void onValueChanged(float value) {
        // The first value only seeds lastInput. A later value that differs and is neither 0 nor
        // 0.5 turns inputActive on, and nothing here turns it off again.
        if (this.lastInput == -10) {
            this.lastInput = value;
        } else if (this.lastInput != value && value != 0f && value != 0.5f) {
            this.inputActive = true;
        }
        if (this.inputActive) {
            targetPosition = value;
            // A pause over 100 ms starts a new gesture and rebases previousValue; within a gesture
            // the direction follows the net change from its start, e.g. start 0.6 and now 0.4
            // gives direction 1.
            if (SystemClock.elapsedRealtime() - this.lastTouchTime > 100) {
                this.previousValue = value;
            }
            this.lastTouchTime = SystemClock.elapsedRealtime();
            if ((this.previousValue - value) > 0) {
                this.state.setDirection(1);
            } else {
                this.state.setDirection(0);
            }
        }
    }

    /**
     * Receives updates on user touches.
     * 
     * @param event Touch event action.
     */
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                this.tapped = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!this.inputActive) {
                    // Swipes drive paging only while no offset input has been seen. A move over 25
                    // px shifts the target 0.3 against the swipe, so from the centre 0.5 a
                    // leftward swipe gives 0.8.
                    float delta = Math.abs(x - touchDownX);

                    if (delta > 25) {
                        this.tapped = true;
                        if (this.currentPosition == -999) {
                            this.currentPosition = 0.5f;
                        }
                        if (x - touchDownX < 0) {
                            this.targetPosition = this.currentPosition + 0.3f;
                        } else {
                            this.targetPosition = this.currentPosition - 0.3f;
                        }
                        // Rebasing the down point means a later UP or CANCEL without a new DOWN
                        // measures from here.
                        this.touchDownX = x;
                        this.touchDownY = y;
                    }
                }
                break;
        }
    }

    /**
     * Sets the weather state whose rest position and background the scroll uses.
     * 
     * @param weatherState Weather state instance.
     */
    public void setWeatherState(WeatherState weatherState) {
        this.weatherState = weatherState;
    }

    /**
     * Sets the camera to move.
     * 
     * @param camera Camera instance.
     */
    public void setCamera(org.anddev.andengine.c.a.a_2 camera) {
        this.camera = camera;
    }

    /**
     * Starts scrolling if not already active.
     */
    public void startScrollThread() {
        if (this.scrollThread == null) {
            this.scrollThread = new ScrollThread(this);
            this.scrollThread.start();
        }
    }

    /**
     * Stops scrolling by orphaning the running thread.
     */
    public void stopScrollThread() {
        // The thread may finish its current sleep and cycle before it sees the change and exits.
        this.scrollThread = null;
    }
}
