/*
 * Stand-in for AndEngine's TextureManager (GLES2 API): with no GL there is nothing to manage; the
 * game only passes it on.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}
