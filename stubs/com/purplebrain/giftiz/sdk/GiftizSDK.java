/*
 * Stand-in for the Giftiz reward SDK, which no registry serves. No reward service is reached: it
 * keeps the button status that the calls drive (naked at first, a badge once a mission is
 * complete, naked again once the button is clicked) and tells the registered delegate of each
 * change.
 */
package com.purplebrain.giftiz.sdk;

import android.app.Activity;
import android.content.Context;

public final class GiftizSDK {
    private GiftizSDK() {
    }

    public static void missionComplete(final Context pContext) {
        Inner.setButtonStatus(Inner.GiftizButtonStatus.ButtonBadge);
    }

    public static void onResumeMainActivity(final Activity pActivity) {
    }

    public static void onPauseMainActivity(final Activity pActivity) {
    }

    public static final class Inner {
        public enum GiftizButtonStatus {
            ButtonInvisible, ButtonNaked, ButtonBadge, ButtonWarning
        }

        public interface ButtonNeedsUpdateDelegate {
            void buttonNeedsUpdate();
        }

        private static GiftizButtonStatus sButtonStatus = GiftizButtonStatus.ButtonNaked;
        private static ButtonNeedsUpdateDelegate sDelegate;

        private Inner() {
        }

        public static GiftizButtonStatus getButtonStatus(final Context pContext) {
            return sButtonStatus;
        }

        public static void buttonClicked(final Context pContext) {
            setButtonStatus(GiftizButtonStatus.ButtonNaked);
        }

        public static void setButtonNeedsUpdateDelegate(final ButtonNeedsUpdateDelegate pDelegate) {
            sDelegate = pDelegate;
        }

        private static void setButtonStatus(final GiftizButtonStatus pButtonStatus) {
            if (sButtonStatus != pButtonStatus) {
                sButtonStatus = pButtonStatus;
                if (sDelegate != null) {
                    sDelegate.buttonNeedsUpdate();
                }
            }
        }
    }
}
