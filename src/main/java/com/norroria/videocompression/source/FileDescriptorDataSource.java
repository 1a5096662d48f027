/*
 * Wraps a file descriptor that the caller already holds. Every call hands back that same
 * descriptor, unchanged and never reopened.
 */
package com.norroria.videocompression.source;

import java.io.FileDescriptor;

public class FileDescriptorDataSource implements DataSource {

    private final FileDescriptor fileDescriptor;

    public FileDescriptorDataSource(FileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
