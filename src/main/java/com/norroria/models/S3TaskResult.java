/*
 * Wraps a single URL that stays null until setUrl is called.
 */
package com.norroria.models;

import java.net.URL;

public class S3TaskResult {
    private URL uri = null;

    public S3TaskResult() {

    }

    public URL getUrl() {
        return uri;
    }

    public void setUrl(URL uri) {
        this.uri = uri;
    }

}
