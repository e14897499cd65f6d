/*
 * Base for interstitial ad helpers. Subclasses supply setup, loading, readiness checks and
 * display, and show() runs the caller's action at the point in the ad's life that getActionTiming
 * selects. The action is held in pendingAction and cleared when run, so show, onAdClosed and
 * onAdFailed together run it at most once per show call. Static fields hold state shared by all
 * helpers, including audio state captured by the receiver.
 */
package com.mivorio.dev678369.app868150;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase
{
    static Context appContext;

    static LocalBroadcastManager broadcastManager;

    static AudioServiceReceiver audioReceiver;

    /**
     * Shared across all helper instances. The receiver fills pendingAudio only while
     * pendingAudioFlag is set, then clears the flag.
     */
    static AudioItem pendingAudio;

    static boolean pendingAudioFlag;

    boolean enabled = true;

    public InterstitialHelperBase()
    {
    }

    /**
     * Only the Paused state does anything. While pendingAudioFlag is set, it stores the audio item
     * from the intent and clears the flag, so only the first pause after the flag is raised is
     * captured.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String message = intent.getStringExtra("");
                AudioPlayer.State state = AudioPlayer.State.valueOf(message);
                switch (state) {
                    case Stopped:
                        break;

                    case Playing:
                        break;

                    case Paused:
                        if (pendingAudioFlag) {
                            pendingAudio = intent.getParcelableExtra("");
                            pendingAudioFlag = false;
                        }
                        break;

                    case Preparing:
                        break;
                }
            }
        }
    }

    public String getName()
    {
        return "developer_forgot_about_this_one";
    }

    protected abstract int getActionTiming();

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract boolean showInterstitial();

    protected abstract void load();

    private Runnable pendingAction;

    /**
     * Stores action, then runs it before display for BEFORE_SHOW, and right after display for
     * AFTER_SHOW or when display fails. With ON_CLOSE timings the action waits for onAdClosed or
     * onAdFailed. For example, BEFORE_SHOW with a failed display runs the action only once,
     * because the first run already cleared it.
     */
    public final boolean show(Runnable action)
    {
        pendingAction = action;
        if (getActionTiming() == ActionTiming.BEFORE_SHOW)
        {
            runPendingAction();
            AdLoader.interstitialFinished();
        }
        boolean success = showInterstitial();
        if (!success || getActionTiming() == ActionTiming.AFTER_SHOW)
        {
            runPendingAction();
            AdLoader.interstitialFinished();
        }
        return success;
    }

    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Runs the stored action only for the two on-close timings, but always tells AdLoader the
     * interstitial has finished.
     */
    protected final void onAdClosed()
    {
        if(getActionTiming() == ActionTiming.ON_CLOSE || getActionTiming() == ActionTiming.ON_CLOSE_OR_FAIL)
        {
            runPendingAction();
        }
        AdLoader.interstitialFinished();
    }

    /**
     * Only ON_CLOSE_OR_FAIL runs the action on failure. Under ON_CLOSE the action stays stored
     * until the next show replaces it.
     */
    protected final void onAdFailed()
    {
        if (getActionTiming() == ActionTiming.ON_CLOSE_OR_FAIL)
        {
            runPendingAction();
        }
        AdLoader.interstitialFinished();
    }

    protected void release()
    {
    }

    protected abstract boolean setUp(Activity activity);

    protected void attach(Activity activity)
    {
    }

    protected void detach(Activity activity)
    {
    }
}
