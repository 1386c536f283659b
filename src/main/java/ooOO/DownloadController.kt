package ooOO

/**
 * Secondary content type of an article (ArticleResp.typeSecondary / contentTypeSecondary).
 */
enum class DownloadController(val type: Int) {
    Article(1),
    Video(2)
}
