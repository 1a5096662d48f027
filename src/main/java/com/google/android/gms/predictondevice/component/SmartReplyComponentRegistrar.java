/*
 * Lists the smart reply components for Firebase's component container. Two components are built
 * here: zze, made by HobbesModelFactory, and zzdx.zzb, made by SmartReplyComponentFactory. Five
 * ready-made components, taken from static fields of zzdx, zzdq, zzef, zzei and zzdv, are listed
 * between them.
 */
package com.google.android.gms.predictondevice.component;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdq;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdv;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdx;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzef;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzei;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzt;
import com.google.android.gms.predictondevice.zze;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.List;

public class SmartReplyComponentRegistrar implements ComponentRegistrar {
  @Override
  public List<Component<?>> getComponents() {
    // The five required dependencies declared for zze are exactly the five types
    // HobbesModelFactory.create fetches with container.get, so the two lists must be changed
    // together.
    return zzt.zza(
        Component.builder(zze.class)
            .add(Dependency.required(Context.class))
            .add(Dependency.required(RemoteConfigComponent.class))
            .add(Dependency.required(zzdq.class))
            .add(Dependency.required(zzef.class))
            .add(Dependency.required(zzdx.zza.class))
            .factory(HobbesModelFactory.instance)
            .build(),
        zzdx.zzup,
        zzdq.zzty,
        zzef.zzty,
        zzei.zzty,
        zzdv.zzty,
        Component.builder(zzdx.zzb.class)
            .add(Dependency.required(Context.class))
            .factory(SmartReplyComponentFactory.instance)
            .build());
  }
}
