/*
 * Stand-in for AndEngine's FontManager (GLES2 API): with no GL there are no glyph textures to
 * manage; the game only passes it on.
 */
package org.andengine.opengl.font;

public class FontManager {
}
