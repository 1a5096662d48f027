/*
 * Supplies a file descriptor, and declares a listener callback for reporting failures.
 */
package com.norroria.videocompression.source;

import java.io.FileDescriptor;

public interface DataSource {
  FileDescriptor getFileDescriptor();

  interface Listener {
    void onError(Exception exception);
  }
}
