/*
 * Holds state and helpers shared by predictor models: the native model pointer, the mapped model
 * buffer and the Context used to reach assets. The load, unload and suggest bodies here only log,
 * and suggest returns null. HobbesPredictorModel overrides them, using mapAssetFile to map its
 * model asset and isReady to test modelPtr.
 */
package com.google.android.gms.predictondevice.jni;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;
import com.google.android.gms.predictondevice.zzb;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

/** Base class for predictor model implementations. */
public class PredictorModel {
  final Logger logger = new Logger("PredictOnDevice", "PredictorModel");

  private final Context context;
  /**
   * Zero means no model is loaded; subclasses set it from native init and reset it on unload.
   */
  long modelPtr = 0;
  MappedByteBuffer modelBuffer;

  PredictorModel(Context ctx) {
    context = ctx;
  }

  public boolean load() {
    logger.v("load");
    return true;
  }

  public void unload() {
    logger.v("unload");
  }

  public SmartReplyResult suggest(List<ReplyContextElement> context, zzb param) {
    logger.v("suggest");
    return null;
  }

  final synchronized boolean isReady() {
    return modelPtr != 0;
  }

  /**
   * Maps only the asset's byte range, from its start offset for its declared length, read-only.
   * The mapping stays valid after the stream is closed, so the buffer can be returned from inside
   * the try.
   */
  final MappedByteBuffer mapAssetFile(String filename) throws IOException {
    AssetFileDescriptor fileDescription = context.getAssets().openFd(filename);
    try (FileInputStream inputStream = new FileInputStream(fileDescription.getFileDescriptor())) {
      FileChannel fileChannel = inputStream.getChannel();
      long startOffset = fileDescription.getStartOffset();
      long declaredLength = fileDescription.getDeclaredLength();
      MappedByteBuffer mappedByteBuffer =
          fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
      return mappedByteBuffer;
    }
  }
}
