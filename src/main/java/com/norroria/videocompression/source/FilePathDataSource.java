/*
 * Opens the file at a given path once, in the constructor, and keeps the descriptor taken from
 * that stream. getFileDescriptor later returns this descriptor.
 */
package com.norroria.videocompression.source;

import com.norroria.videocompression.logger.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class FilePathDataSource implements DataSource {

    private static final String TAG = FilePathDataSource.class.getSimpleName();

    private FileDescriptor fileDescriptor;

    private FileInputStream inputStream;

    public FilePathDataSource(String path, Logger logger, Listener listener) {
        File inputFile = new File(path);

        try {
            inputStream = new FileInputStream(inputFile);
            fileDescriptor = inputStream.getFD();
        } catch (IOException e) {
            logger.error(TAG, "Unable to find file", e);
            listener.onError(e);
        }
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
