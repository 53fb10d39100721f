/*
 * Exposes Android text-to-speech to React Native under the name SMOSmSpeech. The constructor
 * starts a TextToSpeech engine with this object as its init listener, and onInit then sets a
 * default language and installs the progress listener. speak sets the language and rate, stores
 * its callback in mCallBack and starts the utterance; the listener later answers that stored
 * callback from onDone or onError. stop clears the stored callback before stopping, and
 * onHostDestroy shuts the engine down.
 */
package com.reactlibrary.sm_speech;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Locale;

public class SMOSmSpeechModule extends ReactContextBaseJavaModule implements TextToSpeech.OnInitListener, LifecycleEventListener{

  private String TAG="ReactNativeJS";
  private final ReactApplicationContext reactContext;
  private TextToSpeech mTts;
  /**
   * Written by the bridge methods and read and cleared inside the progress listener callbacks,
   * hence volatile.
   */
  private volatile Callback mCallBack;
  private String mTtsCallBack;
  public SMOSmSpeechModule(ReactApplicationContext reactContext) {
      super(reactContext);
      this.reactContext = reactContext;
      // The engine finishes starting later in onInit, which is where the listener that answers
      // speak requests gets installed.
      mTts = new TextToSpeech(reactContext, this);
      // Registered so that onHostDestroy can release the engine.
      reactContext.addLifecycleEventListener(this);
  }

  /**
   * Replies with a map holding success and, on failure, error. Early failures reply at once; an
   * accepted utterance replies later from onDone or onError.
   */
  @ReactMethod
  public void speak(ReadableMap params, Callback callback) {

    WritableMap map = Arguments.createMap();
    map.putBoolean("success", false);

    if (mTts == null) {
      map.putString("error", "tts init error!");
      callback.invoke(map);
      return;
    }

    // The speak overload with a Bundle and an utterance id, used below, needs API 21.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      map.putString("error", "android API not supported");
      callback.invoke(map);
      return;
    }

    // A new request is refused rather than cutting off the current one, so the earlier caller's
    // stored callback stays pending.
    if (mTts.isSpeaking()) {
      map.putString("error", "In speaking");
      callback.invoke(map);
      return;
    }

    // Missing keys default to empty text, language 0 and rate 1.0.
    final String text = params.hasKey("text") ? params.getString("text") : "";
    final int language = params.hasKey("language") ? params.getInt("language") : 0;
    final float rate = params.hasKey("rate") ? (float)params.getDouble("rate") : 1.0f;

    // Language 0 tries Chinese and falls back to US English when its data is missing or
    // unsupported; any other value selects US English.
    if(language == 0){
      int result = mTts.setLanguage(Locale.CHINESE);
      if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
          mTts.setLanguage(Locale.US);
      }
    }else{
      mTts.setLanguage(Locale.US);
    }
    
    // A rate of zero or less leaves the engine's previous rate in place. Rates up to 1 pass
    // through unchanged, and larger ones are stepped by getRate, so 1.25 becomes 3.
    if (rate > 0) {
      mTts.setSpeechRate(rate > 1.0f ? getRate(rate) : rate);
    }
    
    // The stored callback is invoked exactly once by onDone or onError, which then clear it; it is
    // stored first, as a short utterance may be done before speak returns.
    mCallBack = callback;
    // QUEUE_FLUSH drops anything still queued. When speak returns ERROR at once, the field is
    // cleared so the listener cannot send a second reply.
    if (mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "111") == TextToSpeech.ERROR) {
      mCallBack = null;
      map.putString("error", "speak error");
      callback.invoke(map);
    }
  }

  /**
   * Clearing mCallBack first means an onDone or onError caused by stopping gives no reply. The map
   * has success true only if something was speaking, and holds neither key otherwise.
   */
  @ReactMethod
  public void stop(ReadableMap params, Callback callback){

    mCallBack = null;
    WritableMap map = Arguments.createMap();
    if (mTts == null) {
      map.putBoolean("success", false);
      map.putString("error", "tts init error!");
    } else {
      if (mTts.isSpeaking()) {
        map.putBoolean("success", true);
        mTts.stop();
      }
    }
    callback.invoke(map);

  }
  /**
   * On failure the engine is released and mTts set to null, so later speak and stop calls reply
   * with the init error.
   */
  @Override
  public void onInit(int code){
    if (code == TextToSpeech.SUCCESS) {
      int result = mTts.setLanguage(Locale.CHINESE);
      if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
          mTts.setLanguage(Locale.US);
      }
      mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
          Log.i(TAG, "TTS start");
        }

        @Override
        public void onDone(String utteranceId) {
          Log.i(TAG, "TTS complete");
          // The callback is taken into a local and the field cleared before invoking, so a
          // repeated event for the same utterance finds null and does not reply again.
          Callback callBack = mCallBack;
          mCallBack = null;
          if (callBack != null) {
            WritableMap map = Arguments.createMap();
            map.putBoolean("success", true);
            callBack.invoke(map);
          }
        }

        @Override
        public void onError(String utteranceId) {
          Log.e(TAG, "TTS error");
          Callback callBack = mCallBack;
          mCallBack = null;
          if (callBack != null) {
            WritableMap map = Arguments.createMap();
            map.putBoolean("success", false);
            map.putString("error", "speak error");
            callBack.invoke(map);
          }
        }
      });
      Log.i(TAG,"TTS Init");

    } else if (mTts != null) {
        mTts.stop();
        mTts.shutdown();
        mTts = null;
    }
  }
  @Override
  public void onHostPause() {
    // Activity `onPause`
  }

  @Override
  public void onHostResume() {
    // Activity `onResume`
  }

  /**
   * Stops and releases the engine when the host activity is destroyed.
   */
  @Override
  public void onHostDestroy() {
    // Activity `onDestroy`
    if (mTts != null) {
        mTts.stop();
        mTts.shutdown();
    }
  }

  @Override
  public String getName() {
      return "SMOSmSpeech";
  }

  // Maps a rate above 1 to a whole-number step: one step per 0.1 above 1.0, at most 11.
  public float getRate(float rate) {
    // Trace for 1.25: the threshold 1.1 passes (result 2), 1.2 passes (result 3), and 1.3 breaks
    // the loop, so 3 is returned.
    float threshold = 1.0f;
    float result = 1.0f;
    for (int i = 0; i < 10; i++) {
      threshold += 0.1f;
      if (rate < threshold) {
        break;
      }
      result += 1.0f;
    }
    return result;
  }

}
