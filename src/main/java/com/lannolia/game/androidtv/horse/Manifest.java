/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.lannolia.game.androidtv.horse;

public final class Manifest {
    public static final class permission {
        public static final String SENDMAIL="oem.permission.SENDMAIL";
    }
}
