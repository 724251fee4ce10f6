package com.ixnedex.trueweatherwaterfall;

/**
 * Position is kept in 0 to 1 with 0.5 as center; direction 0 moves up, 1 moves down.
 */
public final class PanState {
    public int level;
    public PanMode panMode;
    public PanMode pageMode;
    final PanController owner;
    private float position;

    @SuppressWarnings("unused")
    private float previousPosition;

    private float pendingDelta;
    private int direction;

    /**
     * Constructs a new state manager.
     * 
     * @param controller Parent controller.
     */
    public PanState(PanController controller) {
        this.owner = controller;
        this.position = 0.5f;
        this.previousPosition = -10;
        this.pendingDelta = 0;
        this.direction = 0;
    }

    /**
     * Retrieves the desired scrolling direction.
     * 
     * @return Direction indicator.
     */
    public synchronized int getDirection() {
        return this.direction;
    }

    /**
     * Updates the total delta to apply during the next update cycle.
     * 
     * @param value Current total.
     */
    public synchronized void setPendingDelta(float value) {
        this.pendingDelta = value;
    }

    /**
     * Adjusts panning settings.
     * 
     * @param mode Mode indicator.
     */
    public void setMode(int mode) {
        // Modes 0–4 combine page and pan; 1/3 give level 1, 2/4 level 2. Any other value turns
        // both off.
        if (mode == 0) {
            this.panMode = PanMode.NONE;
            this.pageMode = PanMode.PAGE;
            this.level = 0;
        } else if (mode == 1) {
            this.panMode = PanMode.PANNING;
            this.pageMode = PanMode.PAGE;
            this.level = 1;
        } else if (mode == 2) {
            this.panMode = PanMode.PANNING;
            this.pageMode = PanMode.PAGE;
            this.level = 2;
        } else if (mode == 3) {
            this.panMode = PanMode.PANNING;
            this.pageMode = PanMode.NONE;
            this.level = 1;
        } else if (mode == 4) {
            this.panMode = PanMode.PANNING;
            this.pageMode = PanMode.NONE;
            this.level = 2;
        } else {
            this.panMode = PanMode.NONE;
            this.pageMode = PanMode.NONE;
            this.level = 0;
        }
    }

    /**
     * Retrieves the desired position.
     * 
     * @return Position indicator.
     */
    public synchronized float getPosition() {
        return this.position;
    }

    /**
     * Updates the position value, clamped to the range 0 to 1.
     * 
     * @param value Position indicator.
     */
    public synchronized void setPosition(float value) {
        // Clamping here is what keeps ScrollThread's steps from overshooting the ends.
        if (value < 0) {
            value = 0;
        }
        if (value > 1) {
            value = 1;
        }
        this.position = value;
    }

    /**
     * Update the scroll direction for upcoming offset updates.
     * 
     * @param value Direction indicator.
     */
    public synchronized void setDirection(int value) {
        this.direction = value;
    }
}
