// Stand-in for AndEngine (GLES1 build): ChangeableText: keeps its font, text, alignment and size limit. No GL drawing.
package org.anddev.andengine.d.g;

public class a extends org.anddev.andengine.d.a {
	public final org.anddev.andengine.opengl.b.a font;
	public final org.anddev.andengine.f.c_2 alignment;
	public final int maxCharacters;
	public String text;

	public a(org.anddev.andengine.opengl.b.a font, String text) { this(font, text, org.anddev.andengine.f.c_2.LEFT, text.length()); }

	public a(org.anddev.andengine.opengl.b.a font, String text, org.anddev.andengine.f.c_2 alignment, int maxCharacters) {
		super(0, 0);
		this.font = font;
		this.alignment = alignment;
		this.maxCharacters = maxCharacters;
		this.text = text;
	}

	/** Sets the text. */
	public void a(String text) { this.text = text; }
	/** The width: the longest line at half the font size per character. */
	public float u() {
		int longest = 0;
		for (String line : this.text.split("\n")) longest = Math.max(longest, line.length());
		return longest * this.font.size / 2;
	}
}
