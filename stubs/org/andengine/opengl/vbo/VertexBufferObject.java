/*
 * Stand-in for AndEngine's vertex buffer object (GLES2 API): with no GL, it only keeps the flag
 * that says its data must be sent to the hardware again.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObject {
    private boolean mDirtyOnHardware = true;

    public boolean isDirtyOnHardware() {
        return mDirtyOnHardware;
    }

    public void setDirtyOnHardware() {
        mDirtyOnHardware = true;
    }
}
