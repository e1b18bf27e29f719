/*
 * Exposes one permission name as a constant string for use in code.
 */
package regular.show.soundboard;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "regular.show.soundboard.permission.C2D_MESSAGE";

    }
}
