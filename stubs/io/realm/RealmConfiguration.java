// Stand-in for Realm's RealmConfiguration (io.realm): not the real library.
package io.realm;

import java.io.File;

/**
 * The file name under the app's files dir (Realm.init must have run) and whether an unreadable
 * file is deleted.
 */
public class RealmConfiguration {
    final File directory;
    final String name;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        directory = builder.directory;
        name = builder.name;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File directory = Realm.context().getFilesDir();
        private String name = "default.realm";
        private boolean deleteRealmIfMigrationNeeded;

        public Builder name(String filename) {
            name = filename;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
