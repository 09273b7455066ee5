/*
 * Stand-in for AndEngine's GLState (GLES2 API): no GL state exists here.
 */
package org.andengine.opengl.util;

public class GLState {
}
