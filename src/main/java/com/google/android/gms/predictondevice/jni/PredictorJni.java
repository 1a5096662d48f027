package com.google.android.gms.predictondevice.jni;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzo;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReply;
import com.google.android.gms.predictondevice.SmartReplyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Java interface for the native code of the Smart Reply Predictor. */
class PredictorJni {
  private static volatile boolean loaded = false;
  private static final Object lock = new Object();

  private final Logger logger = new Logger("PredictOnDevice", "PredictorJni");

  public PredictorJni(Context context) {
    assets = context.getAssets();
  }

  /**
   * Initializes the model on a byte buffer.
   *
   * @return the memory address of the model. 0 if failed to init.
   */
  final long initModel(MappedByteBuffer modelBuffer) {
    logger.v("init.start()");
    if (!loadNativeLibrary()) {
      return 0;
    }
    // Init sensitive model.
    try (InputStream modelStream = assets.open(SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      zzo.checkNotNull(modelStream);
      zzo.checkNotNull(out);
      byte[] buffer = new byte[4096];
      int read;
      while ((read = modelStream.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      kSensitiveFilterModelPtr = loadSensitiveFilterModel(out.toByteArray());
    } catch (IOException e) {
      logger.e("Couldn't load model", e);
      return 0;
    }

    long memoryAddress = initFromAssetJNI(modelBuffer);
    logger.v("init.end()");
    return memoryAddress;
  }

  /**
   * Predicts the next possible responses to a conversation.
   *
   * @return the predicted replies, or a result with status 1 if the context is sensitive.
   */
  final SmartReplyResult predict(
      long memoryAddress, List<ReplyContextElement> context, int responseNum) {
    logger.v("hobbes_predict.start()");
    ArrayList<String> textContext = new ArrayList<String>();
    for (ReplyContextElement entry : context) {
      textContext.add(entry.getText());
    }
    if (isSensitive(textContext)) {
      return new SmartReplyResult(1, null);
    }
    SmartReplyResult result = predictHobbesJNI(memoryAddress, context, responseNum);
    logger.v("hobbes_predict.end()");
    return result;
  }

  /** Remove the model from memory. */
  final void destroy(long memoryAddress) {
    logger.v("destroy.start()");
    deinitJNI(memoryAddress);
    internalCloseSensitiveFilter();
    kSensitiveFilterModelPtr = 0;
    logger.v("destroy.end()");
  }

  /** Checks if the native library is loaded and loads it if it is not. */
  private final boolean loadNativeLibrary() {
    if (!loaded) {
      synchronized (lock) {
        if (!loaded) {
          try {
            System.loadLibrary("predictor_jni");
            loaded = true;
          } catch (UnsatisfiedLinkError e) {
            logger.e("System.loadLibrary failed", e);
            return false;
          }
        }
      }
    }
    return true;
  }

  /** Pushes the regex blacklists to the native model and returns its status code. */
  public native int setBlacklists(long memoryAddress, String inputBlackList,
      String contextBlackList, String outputBlackList);

  // Native methods to call into the JNI code.
  private native long initFromAssetJNI(MappedByteBuffer modelBuffer);

  private native long loadSensitiveFilterModel(byte[] bytes);

  private native boolean isSensitive(ArrayList<String> context);

  private native SmartReplyResult predictHobbesJNI(
      long memoryAddress, List<ReplyContextElement> context, int responseNum);

  private native SmartReply[] predictExpanderJNI(long memoryAddress, String input);

  private native void deinitJNI(long memoryAddress);

  private native void internalCloseSensitiveFilter();

  private static final String SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME =
      "sensitive_model_020817.pb";

  private final AssetManager assets;
  private long kSensitiveFilterModelPtr = 0;
}
