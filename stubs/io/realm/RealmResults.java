// Stand-in for Realm's RealmResults (io.realm): not the real library.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/** A list of the stored rows a query found (not updated afterwards). */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final transient Realm realm;

    RealmResults(Realm realm, List<E> rows) {
        super(rows);
        this.realm = realm;
    }

    /** Removes these rows from the store (saved at the next commitTransaction) and empties the list. */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        realm.delete(this);
        clear();
        return any;
    }
}
