/*
 * Stand-in for AndEngine's vertex buffer object (GLES2 API): with no GL nothing is ever sent to
 * the hardware, so its data is always waiting to be sent.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObject {
    public boolean isDirtyOnHardware() {
        return true;
    }

    public void setDirtyOnHardware() {
    }
}
