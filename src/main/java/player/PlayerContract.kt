/*
 * Empty interface with no members, implemented by ExoPlayerManager.
 */
package player

interface PlayerContract
