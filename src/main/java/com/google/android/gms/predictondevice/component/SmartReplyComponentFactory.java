/*
 * Supplies the factory for the zzdx.zzb component; create needs only the Context from the
 * container and hands it to a new zzek.
 */
package com.google.android.gms.predictondevice.component;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzek;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class SmartReplyComponentFactory implements ComponentFactory {
  /**
   * Shared stateless singleton, referenced by the registrar.
   */
  static final ComponentFactory instance = new SmartReplyComponentFactory();

  private SmartReplyComponentFactory() {}

  @Override
  public final Object create(ComponentContainer container) {
    return new zzek(container.get(Context.class));
  }
}
