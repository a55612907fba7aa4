// Stand-in (stubs/): XiaAPI'nin veritabanı türleri.
package org.Ixbenex.xiaAPI.database;

public enum DatabaseType {
    SQLITE, MYSQL, MARIADB
}
