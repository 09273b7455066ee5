/*
 * Stand-in for AndEngine's Engine (GLES2 API). It renders nothing: it keeps the camera and the
 * shown scene, runs the frame loop on the main looper (so Robolectric's clock drives it), and maps
 * touches on the game's view into scene coordinates. Frames and touches hold the engine lock.
 */
package org.andengine.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private static final long FRAME_MILLIS = 16;

    private final Camera mCamera;
    private final ReentrantLock mEngineLock = new ReentrantLock();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // The loading thread may set the scene.
    private volatile Scene mScene;
    private boolean mRunning;
    private long mLastFrameMillis;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            final long now = SystemClock.uptimeMillis();
            final float secondsElapsed = (now - mLastFrameMillis) / 1000f;
            mLastFrameMillis = now;
            mHandler.postDelayed(this, FRAME_MILLIS);
            onUpdate(secondsElapsed);
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public ReentrantLock getEngineLock() {
        return mEngineLock;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    // This engine reads no sensors, so there is nothing to switch off.
    public void disableAccelerationSensor(final Context pContext) {
    }

    public void disableLocationSensor(final Context pContext) {
    }

    public void disableOrientationSensor(final Context pContext) {
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastFrameMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mFrame, FRAME_MILLIS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    void onUpdate(final float pSecondsElapsed) {
        mEngineLock.lock();
        try {
            for (final IUpdateHandler updateHandler : mUpdateHandlers) {
                updateHandler.onUpdate(pSecondsElapsed);
            }
            final Scene scene = mScene;
            if (scene != null) {
                scene.onUpdate(pSecondsElapsed);
            }
        } finally {
            mEngineLock.unlock();
        }
    }

    /** Scales view pixels to the camera's size and shifts them by where the camera is. */
    public boolean onTouch(final View pView, final MotionEvent pEvent) {
        final int action;
        switch (pEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                action = TouchEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                action = TouchEvent.ACTION_MOVE;
                break;
            case MotionEvent.ACTION_UP:
            // A cancel reaches the scene as an up in this stub, whereas AndEngine's TouchEvent has
            // a separate cancel action.
            case MotionEvent.ACTION_CANCEL:
                action = TouchEvent.ACTION_UP;
                break;
            default:
                return true;
        }
        final float viewWidth = pView.getWidth() > 0 ? pView.getWidth() : mCamera.getWidth();
        final float viewHeight = pView.getHeight() > 0 ? pView.getHeight() : mCamera.getHeight();
        final TouchEvent touchEvent = new TouchEvent(mCamera.getXMin() + pEvent.getX() * mCamera.getWidth() / viewWidth,
                mCamera.getYMin() + pEvent.getY() * mCamera.getHeight() / viewHeight, action);
        final Scene scene = mScene;
        if (scene != null) {
            mEngineLock.lock();
            try {
                scene.onSceneTouchEvent(touchEvent);
            } finally {
                mEngineLock.unlock();
            }
        }
        return true;
    }
}
