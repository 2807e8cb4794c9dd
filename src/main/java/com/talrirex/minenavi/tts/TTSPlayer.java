/*
 * Plays navigation speech and sound files through one shared instance. Text goes to a lazily
 * created TextToSpeech engine, and each file gets a fresh MediaPlayer. Both paths call
 * requestFocus before audio starts and releaseFocusLater when it ends. Focus release is a delayed
 * main-thread post that the next request cancels, so back-to-back prompts keep focus between them.
 * init must run before the stream-volume methods, since mAudioManager is only set there.
 */
package com.talrirex.minenavi.tts;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.File;

/**
 * 默认播放器：文字用系统 TextToSpeech 播报，声音文件用 MediaPlayer 播放，
 * 播放期间按设置申请音频焦点，结束后（可延时）放弃焦点
 */
class TTSPlayer {
    private static final TTSPlayer sInstance = new TTSPlayer();

    private AudioManager mAudioManager;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private TextToSpeech mTts;
    private boolean mTtsReady;
    private String mPendingText;
    /**
     * These two fields are volatile because utterance callbacks can arrive on a thread other than
     * the caller's. Those callbacks clear mSpeaking and compare against mLastUtteranceId.
     */
    private volatile boolean mSpeaking;
    /**
     * Incremented on every speak call so that repeated text still gets distinct ids, for example
     * "12345_1" and then "12345_2".
     */
    private int mUtteranceSeq;
    private volatile String mLastUtteranceId;
    private MediaPlayer mMediaPlayer;

    private AudioManager.OnAudioFocusChangeListener mOuterFocusListener;
    private boolean mRequestAudioFocus = true;
    private boolean mHasFocus;
    private int mDurationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
    private int mFocusLossStrategy = TTSManager.FocusLossStrategy.stopVoice;
    private long mDelayedAbandonTime;
    private int mSoundPlayingStrategy = TTSManager.SoundPlayingStrategy.normal;
    private boolean mCallbackTTSStream;
    private TTSManager.TTSStreamDataChangeListener mStreamListener;
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    /**
     * Bound to the main looper, so the delayed focus abandon always runs on the main thread,
     * whichever thread posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mAbandonFocus = new Runnable() {
        @Override
        public void run() {
            abandonAllAudioFocus();
        }
    };

    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Under the weakerVoice strategy, a duck request lowers the media player to 20% of the
            // set volume instead of stopping it, so 1.0 becomes 0.2. Speech from TextToSpeech is
            // not lowered here.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                    && mFocusLossStrategy == TTSManager.FocusLossStrategy.weakerVoice) {
                applyPlayerVolume(0.2f);
            } else if (focusChange < 0) {
                // Focus-loss codes are negative, so any other loss stops both speech and sound.
                // This includes a duck under the stopVoice strategy.
                forceStop();
            } else {
                applyPlayerVolume(1.0f);
            }
            if (mOuterFocusListener != null) {
                mOuterFocusListener.onAudioFocusChange(focusChange);
            }
        }
    };

    public static TTSPlayer getInstance() {
        return sInstance;
    }

    /**
     * @param streamType 播放使用的音频流
     */
    public void init(AudioManager audioManager, int streamType) {
        mAudioManager = audioManager;
        mStreamType = streamType;
    }

    public void setTTSStreamDataChangeListener(TTSManager.TTSStreamDataChangeListener listener) {
        mStreamListener = listener;
    }

    public void playTTSText(String text) {
        if (mTts == null) {
            // The engine's init finishes asynchronously. Text sent before onInit is held in
            // mPendingText, and each new text overwrites the previous one.
            mTts = new TextToSpeech(NativeEnv.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // If initialisation fails, the pending text is dropped unspoken.
                    mTtsReady = status == TextToSpeech.SUCCESS;
                    if (mTtsReady && mPendingText != null) {
                        speak(mPendingText, TextToSpeech.QUEUE_FLUSH);
                    }
                    mPendingText = null;
                }
            });
            mTts.setOnUtteranceProgressListener(mUtteranceListener);
        }
        if (mTtsReady) {
            speak(text, TextToSpeech.QUEUE_FLUSH);
        } else {
            mPendingText = text;
        }
    }

    /**
     * Appended text is queued behind the current speech only while speaking. Before the engine is
     * ready, it is joined to the pending text. In any other case it is dropped, for example after
     * the previous utterance has already finished.
     */
    public void appendContentToTTSText(String content) {
        if (mTtsReady && mSpeaking) {
            speak(content, TextToSpeech.QUEUE_ADD);
        } else if (mPendingText != null) {
            mPendingText = mPendingText + content;
        }
    }

    private void speak(String text, int queueMode) {
        // Focus is requested before mSpeaking is set and before the engine is called, so speech
        // never starts without a focus attempt.
        requestFocus();
        mSpeaking = true;
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, mStreamType);
        // TextToSpeech takes a single volume, so the two channels are averaged: 1.0 and 0.5 give
        // 0.75.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, (mLeftVolume + mRightVolume) / 2);
        String utteranceId = String.valueOf(text.hashCode()) + "_" + (++mUtteranceSeq);
        // Only the newest id is remembered. When several utterances are queued, finishing an
        // earlier one does not end the speaking state.
        mLastUtteranceId = utteranceId;
        mTts.speak(text, queueMode, params, utteranceId);
    }

    private final UtteranceProgressListener mUtteranceListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            if (mCallbackTTSStream && mStreamListener != null) {
                mStreamListener.onStart();
            }
        }

        @Override
        public void onDone(String utteranceId) {
            if (utteranceId != null && utteranceId.equals(mLastUtteranceId)) {
                finished();
            }
        }

        @Override
        public void onError(String utteranceId) {
            if (utteranceId != null && utteranceId.equals(mLastUtteranceId)) {
                finished();
            }
        }

        private void finished() {
            mSpeaking = false;
            releaseFocusLater();
            if (mCallbackTTSStream && mStreamListener != null) {
                mStreamListener.onFinish();
            }
        }
    };

    public boolean isTTSPlayingCompleted() {
        return !mSpeaking;
    }

    public void playSound(String filePath) {
        playSoundInBackground(filePath);
    }

    /**
     * @return TTSManager.ErrorType：文件不存在、正在播放或开始播放
     */
    public int playSoundInBackground(String filePath) {
        // A missing file reports fileError before a busy player is checked, so a bad path never
        // interrupts a sound that is already playing.
        if (filePath == null || !new File(filePath).exists()) {
            return TTSManager.ErrorType.fileError;
        }
        if (isMediaPlaying()) {
            return TTSManager.ErrorType.isPlaying;
        }
        // A paused or completed player counts as not playing, so it is released and replaced by
        // the new sound.
        releaseMediaPlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(mStreamType);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is not released on completion; it is kept until the next play,
                    // forceStop or cleanup.
                    releaseFocusLater();
                }
            });
            // prepare blocks until the file is ready, so setup failures land in the catch before
            // focus is requested.
            mMediaPlayer.prepare();
            requestFocus();
            mMediaPlayer.start();
        } catch (Exception e) {
            releaseMediaPlayer();
            return TTSManager.ErrorType.otherError;
        }
        return TTSManager.ErrorType.none;
    }

    /**
     * Clears queued speech and pending text as well as the sound, then releases focus through the
     * same delayed path as a normal end.
     */
    public void forceStop() {
        if (mTts != null) {
            mTts.stop();
        }
        mSpeaking = false;
        mPendingText = null;
        releaseMediaPlayer();
        releaseFocusLater();
    }

    public void pausePlay() {
        if (isMediaPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void resumePlay() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public boolean isMediaPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Passes flags 0, so no system volume UI is shown. mAudioManager must already be set by init.
     */
    public void setStreamVolume(int level) {
        mAudioManager.setStreamVolume(mStreamType, level, 0);
    }

    public int getStreamVolume() {
        return mAudioManager.getStreamVolume(mStreamType);
    }

    /**
     * Applying ratio 1 also lifts any active duck. The new values reach speech only at the next
     * speak call.
     */
    public void setPlayerVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        applyPlayerVolume(1.0f);
    }

    /**
     * volume[0] 左声道，volume[1] 右声道
     */
    public void getPlayerVolume(float[] volume) {
        volume[0] = mLeftVolume;
        volume[1] = mRightVolume;
    }

    private void applyPlayerVolume(float ratio) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mLeftVolume * ratio, mRightVolume * ratio);
        }
    }

    public void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        mOuterFocusListener = listener;
    }

    public void setFocusLossStrategy(int strategy) {
        mFocusLossStrategy = strategy;
    }

    public void enableRequestAudioFocus(boolean isRequest) {
        mRequestAudioFocus = isRequest;
    }

    public void setDurationHint(int durationHint) {
        mDurationHint = durationHint;
    }

    public void setDelayedAbandonAudioFocusTime(long duration) {
        mDelayedAbandonTime = duration;
    }

    private void requestFocus() {
        // A denied request leaves mHasFocus false, so the next playback tries again. A granted
        // request is not repeated until focus is abandoned.
        mHandler.removeCallbacks(mAbandonFocus);
        if (mRequestAudioFocus && !mHasFocus && mAudioManager != null) {
            mHasFocus = mAudioManager.requestAudioFocus(mFocusListener, mStreamType, mDurationHint)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    private void releaseFocusLater() {
        mHandler.removeCallbacks(mAbandonFocus);
        // Even with the default delay of 0, the abandon waits for the next turn of the main loop.
        // A prompt that starts right after another therefore still has time to cancel it.
        mHandler.postDelayed(mAbandonFocus, mDelayedAbandonTime);
    }

    public void abandonAllAudioFocus() {
        if (mHasFocus && mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusListener);
        }
        mHasFocus = false;
    }

    public void setSoundPlayingStrategy(int strategy) {
        mSoundPlayingStrategy = strategy;
    }

    public int getSoundPlayingStrategy() {
        return mSoundPlayingStrategy;
    }

    /**
     * 打开后每段播报的开始与结束经 TTSStreamDataChangeListener 回调
     */
    public void enableCallbackTTSStream(boolean enable) {
        mCallbackTTSStream = enable;
    }

    public boolean isCallbackTTSStreamEnabled() {
        return mCallbackTTSStream;
    }

    /**
     * Speech goes through TextToSpeech, which runs its own queue, so no audio thread waits here.
     */
    public void notifyAudioThread(boolean force) {
    }

    public void cleanup() {
        // forceStop posts a delayed abandon, but focus is abandoned at once here, so the later
        // post finds mHasFocus false. Shutting down the engine and clearing mTtsReady makes the
        // next playTTSText build a new engine.
        forceStop();
        abandonAllAudioFocus();
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
            mTtsReady = false;
        }
    }

    /**
     * Nulling the field after release makes isMediaPlaying, pausePlay and resumePlay treat the
     * player as gone.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
