// Stand-in for Realm's Sort (io.realm): not the real library.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
