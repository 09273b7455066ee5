/*
 * Stand-in for AndEngine's Text (GLES2 API): keeps its string and measures it with the font's
 * android.graphics.Paint, one line per '\n'. Nothing is drawn.
 */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private final IFont mFont;
    private CharSequence mText;

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mFont = pFont;
        setText(pText);
    }

    public CharSequence getText() {
        return mText;
    }

    /**
     * Unlike AndEngine, where a Text refuses a later string longer than the character count it was
     * built with, this stub keeps no limit and measures any length.
     */
    public void setText(final CharSequence pText) {
        mText = pText;
        float width = 0;
        final String[] lines = pText.toString().split("\n", -1);
        for (final String line : lines) {
            width = Math.max(width, mFont.measureText(line));
        }
        mWidth = width;
        mHeight = lines.length * mFont.getLineHeight();
    }
}
