/*
 * Lists GET and POST as the types a request may have.
 */
package com.torsavex.awesome.file.download.protocol;

public interface Request {
    enum Type {
        GET,
        POST
    }
}
