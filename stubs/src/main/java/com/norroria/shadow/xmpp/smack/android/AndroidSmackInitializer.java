/*
 * Stand-in for smack-android's AndroidSmackInitializer (smack-android 4.4 is not served on Maven
 * Central). initialize(Context) starts Smack, whose configuration finds the xpp3 parser through
 * the service loader, sets Smack's Base64 encoder to android.util.Base64 and registers SASL PLAIN,
 * which smack-android brings in with smack-sasl-provided.
 */
package com.norroria.shadow.xmpp.smack.android;

import android.content.Context;

import com.norroria.shadow.xmpp.smack.SASLAuthentication;
import com.norroria.shadow.xmpp.smack.SmackConfiguration;
import com.norroria.shadow.xmpp.smack.sasl.SASLMechanism;
import com.norroria.shadow.xmpp.smack.util.stringencoder.Base64;

import javax.security.auth.callback.CallbackHandler;

public final class AndroidSmackInitializer {

    private AndroidSmackInitializer() {
    }

    public static void initialize(Context context) {
        SmackConfiguration.getVersion();
        Base64.setEncoder(new AndroidBase64());
        SASLAuthentication.registerSASLMechanism(new Plain());
    }

    /** Smack's Base64 on android.util.Base64, without line breaks. */
    static final class AndroidBase64 implements Base64.Encoder {
        @Override
        public byte[] decode(String string) {
            return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
        }

        @Override
        public String encodeToString(byte[] input) {
            return android.util.Base64.encodeToString(input, android.util.Base64.NO_WRAP);
        }

        @Override
        public String encodeToStringWithoutPadding(byte[] input) {
            return android.util.Base64.encodeToString(input, android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        }

        @Override
        public byte[] encode(byte[] input) {
            return android.util.Base64.encode(input, android.util.Base64.NO_WRAP);
        }
    }

    /** SASL PLAIN (RFC 4616): authorization id, authentication id and password in one message. */
    static final class Plain extends SASLMechanism {
        @Override
        protected void authenticateInternal(CallbackHandler cbh) {
            throw new UnsupportedOperationException("CallbackHandler not supported");
        }

        @Override
        protected byte[] getAuthenticationText() {
            return toBytes('\u0000' + authenticationId + '\u0000' + password);
        }

        @Override
        public String getName() {
            return "PLAIN";
        }

        @Override
        public int getPriority() {
            return 410;
        }

        @Override
        protected void checkIfSuccessfulOrThrow() {
        }

        @Override
        protected SASLMechanism newInstance() {
            return new Plain();
        }
    }
}
