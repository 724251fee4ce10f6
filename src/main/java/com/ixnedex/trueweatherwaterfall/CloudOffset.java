package com.ixnedex.trueweatherwaterfall;

public final class CloudOffset {
    final CloudManager owner;
    public float screenX;
    public float screenY;

    /**
     * Constructs a new cloud offset.
     * 
     * @param manager Parent manager.
     */
    public CloudOffset(CloudManager manager) {
        this.owner = manager;
    }

    /**
     * Resets the offset to its default coordinates.
     */
    public void reset() {
        // Center of the 2048 by 1024 coordinate space used by applyOffset.
        this.screenX = 1024;
        this.screenY = 512;
    }
}
