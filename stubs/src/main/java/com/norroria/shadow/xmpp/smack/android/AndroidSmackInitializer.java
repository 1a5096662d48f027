/*
 * Stand-in for smack-android's AndroidSmackInitializer (smack-android 4.4 is not served on Maven
 * Central). initialize(Context) starts Smack, whose configuration finds the xpp3 parser through
 * the service loader, sets Smack's Base64 encoder to android.util.Base64 and its DNS resolver (host
 * names through the system; no SRV records), and registers SASL PLAIN, which smack-android brings
 * in with smack-sasl-provided.
 */
package com.norroria.shadow.xmpp.smack.android;

import android.content.Context;

import com.norroria.shadow.xmpp.smack.SASLAuthentication;
import com.norroria.shadow.xmpp.smack.SmackConfiguration;
import com.norroria.shadow.xmpp.smack.ConnectionConfiguration;
import com.norroria.shadow.xmpp.smack.sasl.SASLMechanism;
import com.norroria.shadow.xmpp.smack.util.DNSUtil;
import com.norroria.shadow.xmpp.smack.util.dns.DNSResolver;
import com.norroria.shadow.xmpp.smack.util.rce.RemoteConnectionEndpointLookupFailure;
import com.norroria.shadow.xmpp.smack.util.stringencoder.Base64;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.security.auth.callback.CallbackHandler;

import org.minidns.dnsname.DnsName;
import org.minidns.record.SRV;

public final class AndroidSmackInitializer {

    private AndroidSmackInitializer() {
    }

    public static void initialize(Context context) {
        SmackConfiguration.getVersion();
        Base64.setEncoder(new AndroidBase64());
        DNSUtil.setDNSResolver(new SystemResolver());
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

    /** Host names through the system resolver; no SRV records, so the configured host and port are used. */
    static final class SystemResolver extends DNSResolver {
        SystemResolver() {
            super(false);
        }

        @Override
        protected Collection<SRV> lookupSrvRecords0(DnsName name, List<RemoteConnectionEndpointLookupFailure> failures,
                ConnectionConfiguration.DnssecMode dnssecMode) {
            return Collections.emptyList();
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
