package com.ixnedex.trueweatherwaterfall;

/**
 * Drawing options read from the advanced settings when the engine is made.
 */
final class RenderOptions {
	/** "24_colors": draw with 24-bit colour. */
	static boolean use24BitColors;
	/** "to_gpu": move load to the GPU. */
	static boolean toGpu;
}
