// Stand-in for Realm's RealmList (io.realm): not the real library.
package io.realm;

import java.util.ArrayList;

/** A plain list field of a model class, stored with its owner. */
public class RealmList<E> extends ArrayList<E> {
}
