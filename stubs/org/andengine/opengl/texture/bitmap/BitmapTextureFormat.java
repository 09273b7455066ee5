/*
 * Stand-in for AndEngine's BitmapTextureFormat (GLES2 API).
 */
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
    RGBA_8888, RGBA_4444
}
