/*
 * Enumerates the file categories: video, audio, images, downloads, documents and generic files.
 */
package app.constants

// константы
enum class FileCategory{
    VIDEO,
    AUDIO,
    IMAGES,
    DOWNLOADS,
    DOCUMENTS,
    FILES
}
