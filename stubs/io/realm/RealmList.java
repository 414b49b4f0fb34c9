// Stand-in for Realm's RealmList (Realm Java, whose served library loads a native library): the
// list type of a model's to-many fields. Stored objects keep their lists, holding the stored
// elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
