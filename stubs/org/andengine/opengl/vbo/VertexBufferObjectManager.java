/*
 * Stand-in for AndEngine's VertexBufferObjectManager (GLES2 API): with no GL there are no buffers
 * to manage; the game only passes it on.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
