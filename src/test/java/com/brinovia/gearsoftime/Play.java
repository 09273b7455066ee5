package com.brinovia.gearsoftime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dalvik.system.CloseGuard;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the game in Robolectric, its host, the way a device would: a 960x540 landscape window, the
 * main looper's clock, touches on the content view and keys. Without a script it waits for the
 * main menu and prints it; with -Dplay=FILE it then follows the file's lines (tap, down, move, up
 * X Y; key back|menu; wait S) and prints the screen after each wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Play {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    View view;
    private int toasts;

    @Test
    public void play() throws Exception {
        start();
        final String script = System.getProperty("play", "");
        final List<String> lines = script.isEmpty() ? List.of() : Files.readAllLines(Paths.get(script));
        if (lines.isEmpty()) {
            print();
        }
        for (int n = 1; n <= lines.size(); n++) {
            if (lines.get(n - 1).isBlank()) {
                continue;
            }
            final String[] word = lines.get(n - 1).trim().split("\\s+");
            try {
                run(word);
            } catch (RuntimeException e) {
                System.out.println("line " + n + " skipped (" + e.getMessage() + "): " + lines.get(n - 1));
            }
        }
    }

    void start() {
        launch();
        for (int i = 0; i < 3000 && (MainActivity.mMainMenu == null || activity.getEngine().getScene() != MainActivity.mMainMenu); i++) {
            step();
        }
    }

    void launch() {
        // tests start the game more than once in a JVM, and the databases that an earlier start
        // kept open for its life are reported as they are collected; that is not the game's output
        CloseGuard.setReporter((message, allocationSite) -> { });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(android.R.id.content);
    }

    void run(final String[] word) {
        switch (word[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, word);
                touch(MotionEvent.ACTION_UP, word);
                break;
            case "down":
                touch(MotionEvent.ACTION_DOWN, word);
                break;
            case "move":
                touch(MotionEvent.ACTION_MOVE, word);
                break;
            case "up":
                touch(MotionEvent.ACTION_UP, word);
                break;
            case "key":
                final int code = word[1].equals("back") ? KeyEvent.KEYCODE_BACK : word[1].equals("menu") ? KeyEvent.KEYCODE_MENU : -1;
                if (word.length != 2 || code < 0) {
                    throw new IllegalArgumentException("key back or key menu");
                }
                activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
                break;
            case "wait":
                waitSeconds(Float.parseFloat(word[1]));
                print();
                break;
            default:
                throw new IllegalArgumentException("unknown command");
        }
    }

    void touch(final int action, final String[] word) {
        if (word.length != 3) {
            throw new IllegalArgumentException("needs X Y");
        }
        touch(action, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
    }

    void touch(final int action, final float x, final float y) {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void waitSeconds(final float seconds) {
        for (int i = 0; i < seconds * 1000 / 16; i++) {
            step();
        }
    }

    /** One 16 ms frame of the main looper; real time passes too while the loading thread works. */
    void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (activity.getEngine().getScene() instanceof LoadingScreen) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void print() {
        System.out.println("== " + MainActivity.GetScene().getClass().getSimpleName());
        final Scene scene = MainActivity.GetScene();
        printTexts(scene, 0, 0);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  activity: " + intent.getAction() + " "
                    + (intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT)));
        }
    }

    /** Texts that are visible, not faded out and inside the camera's view. */
    private void printTexts(final IEntity entity, final float x, final float y) {
        final org.andengine.entity.Entity e = (org.andengine.entity.Entity) entity;
        if (!e.isVisible()) {
            return;
        }
        final float ax = x + (entity instanceof Scene ? 0 : e.getX());
        final float ay = y + (entity instanceof Scene ? 0 : e.getY());
        final org.andengine.engine.camera.Camera camera = activity.getEngine().getCamera();
        if (e instanceof Text && e.getAlpha() > 0 && ax < camera.getXMin() + camera.getWidth() && ax + e.getWidth() > camera.getXMin()
                && ay < camera.getYMin() + camera.getHeight() && ay + e.getHeight() > camera.getYMin()) {
            System.out.println("  text: " + ((Text) e).getText().toString().replace("\n", " / ").trim());
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            printTexts(entity.getChildByIndex(i), ax, ay);
        }
    }
}
