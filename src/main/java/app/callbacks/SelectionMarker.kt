/*
 * Empty marker interface, so implementing it only tags a type.
 */
package app.callbacks

interface SelectionMarker
