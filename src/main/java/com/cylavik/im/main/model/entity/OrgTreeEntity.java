/*
 * A node of an organisation tree, holding a name, an id and a type plus its child nodes.
 */
package com.cylavik.im.main.model.entity;

import java.util.HashMap;
import java.util.Map;

public class OrgTreeEntity {
    public String name;
    public long entityId;
    public int type;
    /**
     * Starts as an empty map, never null at construction.
     */
    public Map<Long, OrgTreeEntity> subordinate = new HashMap<>();//下级

    public OrgTreeEntity() {
    }

    public OrgTreeEntity(int type) {
        entityId = 100000;
        this.type = type;
    }
}
