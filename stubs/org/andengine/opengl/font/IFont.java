/*
 * Stand-in for AndEngine's IFont (GLES2 API): a typeface at a size, which Text measures with.
 */
package org.andengine.opengl.font;

public interface IFont {
    void load();

    float getLineHeight();

    float measureText(String pText);
}
