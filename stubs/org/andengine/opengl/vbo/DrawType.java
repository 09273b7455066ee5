/*
 * Stand-in for AndEngine's DrawType (GLES2 API).
 */
package org.andengine.opengl.vbo;

public enum DrawType {
    STATIC, DYNAMIC
}
