/*
 * Single static entry point for encoded strings; it always throws UnsupportedOperationException,
 * whatever the input.
 */
package jupiter.android.io;

/**
 * Reveals strings the code keeps encoded. The scheme and its key are not part of this tree, so
 * nothing is revealed: every call fails, and callers take that as "not available".
 */
public class Puzzle {

    public static String puzzle(String encoded) {
        throw new UnsupportedOperationException("no key for encoded strings");
    }
}
