/*
 * Runs the native smart reply predictor on a model mapped from assets and keeps its regex
 * blacklists in step with Firebase Remote Config. The constructor sets local defaults and starts a
 * fetch. After a successful fetch and activation, the three blacklist strings are pushed to the
 * native model, but only once load has produced a nonzero modelPtr. load also pushes them right
 * after init, so whichever finishes last applies them. suggest forwards to predict, which returns
 * an empty SmartReplyResult when the model is not loaded or the native call yields null.
 */
package com.google.android.gms.predictondevice.jni;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzat;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzbe;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdx;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzx;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzy;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;
import com.google.android.gms.predictondevice.zzb;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.io.IOException;
import java.util.List;

public final class HobbesPredictorModel extends PredictorModel {
  /**
   * Used until a fetched config is activated; each list is its regex patterns joined with commas,
   * and the context list is empty.
   */
  private static final zzy<String, Object> defaults =
      new zzx<String, Object>()
          .zzb(
              "nl_smartreply_input_regex_blacklist",
              TextUtils.join(",", new String[] {"(?i).*amber alert.*", "(?i).*http.*|.*www.*"}))
          .zzb("nl_smartreply_context_regex_blacklist", "")
          .zzb(
              "nl_smartreply_output_regex_blacklist",
              TextUtils.join(
                  ",",
                  new String[] {
                    "(?i)lmao",
                    "(?i)you welcome!",
                    "(?i)Love you to :\\)",
                    "\ud83d\ude18",
                    "\ud83d\ude19",
                    "\ud83d\ude1a",
                    "\ud83d\udc8d",
                    "(?i)i'm good and you",
                    "(?i).*(\\b)man\\pP*($|\\s.*)",
                    "(?i).*(\\b)woman\\pP*($|\\s.*)",
                    "(?i).*(\\b)men\\pP*($|\\s.*)",
                    "(?i).*(\\b)women\\pP*($|\\s.*)",
                    "(?i).*(\\b)boy\\pP*($|\\s.*)",
                    "(?i).*(\\b)girl\\pP*($|\\s.*)",
                    "(?i).*(\\b)babe\\pP*($|\\s.*)",
                    "(?i).*(\\b)baby\\pP*($|\\s.*)",
                    "(?i).*(\\b)sir\\pP*($|\\s.*)"
                  }))
          .zzs();
  private final PredictorJni predictor;
  private final FirebaseRemoteConfig remoteConfig;
  private final zzdx metrics;

  public HobbesPredictorModel(
      Context ctx, RemoteConfigComponent remoteConfigComponent, zzdx metrics) {
    super(ctx);
    predictor = new PredictorJni(ctx);
    remoteConfig = remoteConfigComponent.get("firebaseml");
    remoteConfig.setDefaultsAsync(defaults);
    // The fetch is asynchronous, so its listener may fire before or after load;
    // applyRemoteBlacklists skips the push while the model isn't ready.
    fetchRemoteConfig();
    this.metrics = metrics;
  }

  // Fetches the remote config and, on success, activates it and pushes the blacklists.
  private final void fetchRemoteConfig() {
    // Cache expiration in seconds: one day.
    remoteConfig
        .fetch(60 * 60 * 24)
        .addOnSuccessListener(
            values -> {
              // Only after activation does getString return the fetched values instead of the
              // defaults.
              remoteConfig.activate().addOnSuccessListener(activated -> applyRemoteBlacklists());
            })
        .addOnFailureListener((Exception e) -> Log.e("PredictorModelHobbes", "Couldn't fetch config", e));
  }

  private final synchronized void applyRemoteBlacklists() {
    if (!isReady()) {
      return;
    }
    pushBlacklists(
        remoteConfig.getString("nl_smartreply_input_regex_blacklist"),
        remoteConfig.getString("nl_smartreply_context_regex_blacklist"),
        remoteConfig.getString("nl_smartreply_output_regex_blacklist"));
  }

  private final synchronized void pushBlacklists(
      String inputBlacklist, String contextBlacklist, String outputBlacklist) {
    // The native status code is reported to metrics below under
    // ON_DEVICE_SMART_REPLY_BLACKLIST_UPDATE.
    int result = predictor.setBlacklists(modelPtr, inputBlacklist, contextBlacklist, outputBlacklist);

    metrics.zza(
        () -> zzat.zzaa.zzbj().zza(zzat.zzar.zzco().zze(result)),
        zzbe.ON_DEVICE_SMART_REPLY_BLACKLIST_UPDATE);
  }

  @Override
  public final boolean load() {
    // Read inside the lock, so the result reflects this call's init even if another thread unloads
    // right after.
    long loadedPtr;
    synchronized (this) {
      logger.v("load");
      // An early return keeps a second load from re-mapping the asset or replacing a live native
      // model pointer.
      if (isReady()) {
        return true;
      }
      // Stays zero if mapping throws or initModel fails, which leaves isReady false.
      modelPtr = 0;
      try {
        modelBuffer = mapAssetFile("hobbes.tflite");
        modelPtr = predictor.initModel(modelBuffer);
        // Pushes the current values, defaults or activated ones, because a fetch that finished
        // earlier found the model not ready and skipped its push.
        applyRemoteBlacklists();
      } catch (IOException e) {
        logger.e("Fail to load model", e);
      }
      loadedPtr = modelPtr;
    }

    return loadedPtr != 0;
  }

  @Override
  public final synchronized void unload() {
    super.unload();
    logger.v("unload");
    // A native pointer is destroyed only when nonzero; unloading an unloaded model just clears the
    // fields.
    if (isReady()) {
      predictor.destroy(modelPtr);
    }
    modelPtr = 0;
    modelBuffer = null;
  }

  @Override
  public final SmartReplyResult suggest(List<ReplyContextElement> context, zzb param) {
    logger.v("suggest");
    // param.zze is passed on as the maximum number of replies.
    return predict(context, param.zze);
  }

  /**
   * Synchronized like unload, so the native model can't be destroyed while a prediction is using
   * modelPtr.
   */
  private final synchronized SmartReplyResult predict(
      List<ReplyContextElement> context, int maxResult) {
    if (!isReady()) {
      logger.e("Suggest is called with not initialized JNI");
      return new SmartReplyResult();
    }

    SmartReplyResult output = predictor.predict(modelPtr, context, maxResult);
    // Never returns null; a sensitive context still comes back as the native layer's result with
    // status 1.
    return (output == null) ? new SmartReplyResult() : output;
  }
}
