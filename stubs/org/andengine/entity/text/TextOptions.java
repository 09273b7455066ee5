/*
 * Stand-in for AndEngine's TextOptions (GLES2 API): the alignment of a Text, which does not change
 * its measured size.
 */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
    public TextOptions(final HorizontalAlign pHorizontalAlign) {
    }
}
