/*
 * Stand-in for org.webrtc.MediaConstraints of the native WebRTC engine: mandatory and optional key/value pairs.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Printing gives Object's default text here; WebRTC's toString lists both pair lists.
 */
public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof KeyValuePair && key.equals(((KeyValuePair) other).key)
                    && value.equals(((KeyValuePair) other).value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();
}
