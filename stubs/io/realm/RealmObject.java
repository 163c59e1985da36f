// Stand-in for Realm's RealmObject (io.realm): not the real library.
package io.realm;

/** The empty base class of the stored model classes. */
public abstract class RealmObject {
}
