/*
 * Stand-in for AndEngine's ITexture (GLES2 API): with no GL, loading uploads nothing.
 */
package org.andengine.opengl.texture;

public interface ITexture {
    void load();
}
