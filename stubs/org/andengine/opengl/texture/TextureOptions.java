/*
 * Stand-in for AndEngine's TextureOptions (GLES2 API): only the filter the game names.
 */
package org.andengine.opengl.texture;

public enum TextureOptions {
    BILINEAR
}
