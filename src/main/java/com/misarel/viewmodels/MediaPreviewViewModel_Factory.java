/*
 * Builds MediaPreviewViewModel, which takes no dependencies. create() returns the one shared
 * factory from InstanceHolder, and get() makes a new view model on each call.
 */
package com.misarel.viewmodels;

import dagger.internal.Factory;

public final class MediaPreviewViewModel_Factory implements Factory<MediaPreviewViewModel> {
  @Override
  public MediaPreviewViewModel get() {
    return newInstance();
  }

  public static MediaPreviewViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaPreviewViewModel newInstance() {
    return new MediaPreviewViewModel();
  }

  private static final class InstanceHolder {
    private static final MediaPreviewViewModel_Factory INSTANCE = new MediaPreviewViewModel_Factory();
  }
}
