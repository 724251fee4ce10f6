package com.ixnedex.trueweatherwaterfall;

public final class ScrollBounds {
    public float maxOffset;
    public float minOffset;
    private float span;
    private float temp;
    private float offset;
    final PanController owner;
    private float lastPosition;
    private float lastOffset;
    private boolean dirty;

    /**
     * Constructs a new offset limiter.
     * 
     * @param controller Parent controller.
     */
    public ScrollBounds(PanController controller) {
        this.owner = controller;
        this.lastPosition = -100f;
        this.lastOffset = -100f;
        this.dirty = false;
    }

    /**
     * Flags the bounds as dirty without checking the current scroll status.
     */
    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Adjusts the stored offset for bounds calculations.
     * 
     * @param value Offset in pixels.
     */
    public void setOffset(float value) {
        this.offset = value;
    }

    /**
     * Retrieves the stored offset used for bounds calculations.
     * 
     * @return Offset in pixels.
     */
    public float getOffset() {
        return this.offset;
    }

    /**
     * Flags the bounds as dirty only if a scroll mode is active.
     */
    public void markDirtyIfActive() {
        if (this.owner.state.panMode != PanMode.NONE || this.owner.state.pageMode != PanMode.NONE) {
            this.dirty = true;
        }
    }

    /**
     * Recalculates the bound limits as needed.
     */
    public void update() {
        // Local copy keeps the requested recalculation after the field is cleared.
        boolean recalculate = this.dirty;

        // Detect significant scroll progress before recalculating.
        if (this.dirty) {
            this.dirty = false;
        } else if (Math.abs(this.owner.state.getPosition() - this.lastPosition) > 0.01f
                || Math.abs(this.offset - this.lastOffset) > 0.01f) {
            recalculate = true;
        }

        // Recalculate the bounds if enough scroll progress.
        if (recalculate) {
            // Needs owner.weatherState set; a null weather state throws.
            this.span = owner.weatherState.sprite.u() * this.owner.weatherState.sprite.g() - this.owner.width;
            this.minOffset = (-0.5f + this.owner.state.getPosition()) * this.span;
            this.lastPosition = this.owner.state.getPosition();
            this.lastOffset = this.offset;
            this.maxOffset = this.minOffset + this.owner.width - offset;

            // Swap so that minOffset holds the smaller value.
            if (this.maxOffset < minOffset) {
                this.temp = this.minOffset;
                this.minOffset = this.maxOffset;
                this.maxOffset = this.temp;
            }
        }
    }

    /**
     * Keeps the bounds inside the screen span shown at the current scroll position.
     */
    public void clamp() {
        float left = (-0.5f + this.owner.state.getPosition()) * this.span;
        if (this.minOffset < left) {
            this.minOffset = left;
        }
        if (this.maxOffset < this.minOffset) {
            this.maxOffset = this.minOffset;
        }
    }

    /**
     * Clears the bounds and makes the next update recalculate them.
     */
    public void reset() {
        this.minOffset = 0;
        this.maxOffset = 0;
        this.dirty = true;
    }
}
