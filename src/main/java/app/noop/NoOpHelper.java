/*
 * Holds one static method whose body runs no statements when called.
 */
package app.noop;

public final class NoOpHelper {
    public static void noOp() { /* no-op */ }
}
