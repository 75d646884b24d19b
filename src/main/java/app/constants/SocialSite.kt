/*
 * Lists nine sites, each carrying a base address string in url, and several of them point at
 * mobile hosts.
 */
package app.constants

enum class SocialSite(val url: String) {
    INSTAGRAM("https://www.instagram.com"),
    FB("https://m.facebook.com"),
    OK("https://m.ok.ru"),
    VK("https://vk.com"),
    SOUNDCLOUD("https://soundcloud.com"),
    YOUTUBE("https://youtube.com"),
    VIMEO("https://vimeo.com"),
    TIKTOK("https://tiktok.com"),
    TWITTER("https://mobile.twitter.com")
}
