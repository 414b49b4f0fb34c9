/*
 * Wraps one PeerEntity, which is null until set; the setter returns this so it can be chained
 * after construction.
 */
package com.cylavik.im.main.model.entity;

import com.cylavik.im.model.entity.PeerEntity;

public class SearchResult {
    private PeerEntity peerEntity;

    public PeerEntity getPeerEntity() {
        return peerEntity;
    }

    public SearchResult setPeerEntity(PeerEntity peerEntity) {
        this.peerEntity = peerEntity;
        return this;
    }
}
