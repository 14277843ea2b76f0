package me.sysavan.calendar.data

import com.google.gson.annotations.SerializedName

/**
 * 每日一言模型。
 *
 * @property id 条目 ID。
 * @property content 每日一言的正文内容。
 * @property author 作者名称。
 * @property translation 译文（可选）。
 * @property originImgUrls 图片 URL 列表。
 */
data class DailyQuoteModel(
        val id: String? = null,
        val content: String? = null,
        val author: String? = null,
        val translation: String? = null,
        @SerializedName("origin_img_urls") val originImgUrls: List<String>? = null
) {

    /**
     * 将每日一言模型转换为 [Sentence]，第一张和第二张图片分别作为两个图片地址。
     */
    fun toSentence(at: Int): Sentence {
        // A null or short image list gives null for each missing image; with one URL, only the
        // first image slot is set.
        return Sentence(
                null,
                this.id,
                this.content,
                this.translation,
                this.originImgUrls?.firstOrNull(),
                this.originImgUrls?.getOrNull(1),
                at
        )
    }
}
