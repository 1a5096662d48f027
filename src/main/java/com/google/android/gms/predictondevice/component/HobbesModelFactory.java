/*
 * Supplies the Firebase component factory that the registrar attaches to the zze component. When
 * asked, create pulls a Context, the RemoteConfigComponent, zzdq, zzef and a value from zzdx.zza
 * out of the container and passes them to a new zzd.
 */
package com.google.android.gms.predictondevice.component;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzd;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdq;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdx;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzef;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

final class HobbesModelFactory implements ComponentFactory {
  /**
   * Single shared stateless instance; the private constructor keeps it the only one, and the
   * registrar refers to it.
   */
  static final ComponentFactory instance = new HobbesModelFactory();

  private HobbesModelFactory() {}

  @Override
  public final Object create(ComponentContainer container) {
    // The last argument is the result of get(3) on the zzdx.zza dependency, not the dependency
    // itself.
    return new zzd(
        container.get(Context.class),
        container.get(RemoteConfigComponent.class),
        container.get(zzdq.class),
        container.get(zzef.class),
        container.get(zzdx.zza.class).get(3));
  }
}
