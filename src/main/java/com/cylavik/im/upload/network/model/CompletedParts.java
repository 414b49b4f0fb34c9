/*
 * Serializable value pairing an uploaded part's number with its etag. Fill it through the setters
 * or the two-argument constructor; toString prints both fields for logging.
 */
package com.cylavik.im.upload.network.model;

import java.io.Serializable;

public class CompletedParts implements Serializable {
    private String etag;
    private int part_number;

    public CompletedParts() {
    }

    public String getEtag() {
        return this.etag;
    }

    public int getPart_number() {
        return this.part_number;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setPart_number(int partNumber) {
        this.part_number = partNumber;
    }

    public String toString() {
        return "CompletedParts{part_number=" + this.part_number + ", etag='" + this.etag + "'}";
    }

    /**
     * The arguments come part number first, then etag, which is the reverse of the field order.
     */
    public CompletedParts(int partNumber, String etag) {
        this.part_number = partNumber;
        this.etag = etag;
    }
}
