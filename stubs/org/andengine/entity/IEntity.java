/*
 * Stand-in for AndEngine's IEntity (GLES2 API): a node of the scene tree. It draws nothing.
 */
package org.andengine.entity;

public interface IEntity {
    IEntity getParent();

    void setParent(IEntity pParent);

    boolean isVisible();

    int getZIndex();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);
}
