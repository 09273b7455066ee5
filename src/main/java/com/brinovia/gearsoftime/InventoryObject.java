/*
 * Shows how many of one item remain as two black digits on a dial sprite attached beside the
 * button. The count lives in mNumberOfObject; callers change it directly and then call UpdateText
 * to redraw the digits.
 */
package com.brinovia.gearsoftime;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

class InventoryObject extends TurkeyButton {
    public String name = "";

    public int mNumberOfObject;
    public Text mText;
    public Text mText2;
    public Sprite mDial;

    public InventoryObject(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int numberOfObject) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        mNumberOfObject = numberOfObject;
        // The dial's x equals the button's width, so it sits at the right edge, 20 above the
        // vertical middle.
        mDial = new Sprite(getWidth(), getHeight() / 2 - 20, MainActivity.mainAcc.mGAME_Dial, MainActivity.mainAcc.getVertexBufferObjectManager());
        this.attachChild(mDial);
        // The long placeholder string sets how many characters this Text can later hold;
        // UpdateText replaces it straight away.
        mText = new Text(8, -3, MainActivity.mainAcc.mSmallFont, "xxxxxxxxxxxxxxxxxxxxxxxxxxxx", new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
        mText.setColor(0, 0, 0);
        mDial.attachChild(mText);
        mText2 = new Text(39, -3, MainActivity.mainAcc.mSmallFont, "xxxxxxxxxxxxxxxxxxxxxxxxxxxx", new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
        mDial.attachChild(mText2);
        mText2.setColor(0, 0, 0);
        UpdateText();
    }

    public void UpdateText() {
        String s = String.valueOf(mNumberOfObject);
        char[] ss = s.toCharArray();

        // One-digit counts get a leading zero: 7 shows as 0 and 7, 12 as 1 and 2; from three
        // digits on only the first two show, so 123 reads 12.
        if (ss.length == 1) {
            mText.setText("0");
            mText2.setText("" + ss[0]);
        } else {
            mText.setText("" + ss[0]);
            mText2.setText("" + ss[1]);
        }
    }

    /**
     * Returns null here; Inventory.IsHit passes this value on as the chosen class and
     * FailedPlacement compares against it.
     */
    public Class GetClass() { return null;}
}
