/*
 * Marker type with no members; the destroy handler casts it to WeakListenerHolder.
 */
package app.keyboard.visibility;

public interface ListenerHolder {
}
