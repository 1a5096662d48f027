#!/usr/bin/env bash
# Regenerates the flat AAR closure between BEGIN/END LOCK in build/android-libs/pom.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOTS=(androidx.appcompat:appcompat:1.7.0 androidx.constraintlayout:constraintlayout:2.1.4
       androidx.recyclerview:recyclerview:1.3.2 com.google.android.material:material:1.12.0
       androidx.databinding:viewbinding:8.7.2 androidx.lifecycle:lifecycle-runtime-ktx:2.6.2
       androidx.lifecycle:lifecycle-process:2.6.2 androidx.lifecycle:lifecycle-service:2.6.2
       androidx.lifecycle:lifecycle-livedata-ktx:2.6.2 androidx.lifecycle:lifecycle-viewmodel-ktx:2.6.2
       androidx.room:room-runtime:2.6.1 androidx.cardview:cardview:1.0.0
       androidx.localbroadcastmanager:localbroadcastmanager:1.0.0 androidx.security:security-crypto:1.1.0-alpha06
       androidx.core:core-ktx:1.13.0 com.google.firebase:firebase-messaging:24.0.1
       com.google.dagger:dagger-android:2.50 com.journeyapps:zxing-android-embedded:4.3.0
       androidx.media:media:1.6.0)
python3 tools/aar-lock.py "${ROOTS[@]}" --align androidx.lifecycle --align androidx.room \
  --skip-group org.jetbrains.kotlin --skip-group org.jetbrains.kotlinx > target-lock.tmp
python3 - <<'PY'
import re
s = open('android-libs/pom.xml').read()
lock = open('target-lock.tmp').read()
s = re.sub(r'(<!-- BEGIN LOCK -->\n).*?(\s*<!-- END LOCK -->)', lambda m: m.group(1) + lock.rstrip('\n') + m.group(2), s, flags=re.S)
open('android-libs/pom.xml', 'w').write(s)
PY
rm -f target-lock.tmp
