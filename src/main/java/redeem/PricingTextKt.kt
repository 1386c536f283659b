/*
 * Converts pricing responses into display cards for unlocked courses and asset-exchange details.
 * Small helpers build titles, episode numbers, "last seen" labels and normalized date text that
 * the card builders call. formatDateTime tries numeric timestamps first, then each DATE_PATTERNS
 * entry in order, then falls back to truncation. hasMorePages decides paging from a known total
 * or, without one, from the size of the last page.
 */
package redeem

import com.brivelix.wuyouzd.bean.response.PricingAssetDetailsVO
import com.brivelix.wuyouzd.bean.response.PricingUnlockResVO
import app.mine.AssetExchangeDetailCard
import app.mine.MineUnlockedCourseCard
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal fun PricingAssetDetailsVO.assetTitle(): String {
    // A null pricingModel is treated as 1; only model 2 uses the SPU name alone.
    val pricingModel = this.pricingModel ?: 1
    if (pricingModel == 2) {
        return spuName?.trim().orEmpty()
    }
    val composed = "${spuName}_${skuName?.trim().orEmpty()}"
    return if (composed.isNotEmpty()) composed else spuName?.trim().orEmpty()
}

internal fun formatDateTime(value: String?): String {
    val raw = value?.trim().orEmpty()
    if (raw.isEmpty()) return ""
    if (raw.all { it.isDigit() }) {
        // Digit strings too long for Long give null here and fall through to pattern parsing.
        val timestamp = raw.toLongOrNull()
        if (timestamp != null && timestamp > 0L) {
            // 13 位及以上按毫秒，否则按秒
            val millis = if (raw.length >= 13) timestamp else timestamp * 1000L
            return runCatching {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).apply {
                    timeZone = TimeZone.getDefault()
                }.format(Date(millis))
            }.getOrDefault("")
        }
    }
    for (pattern in DATE_PATTERNS) {
        try {
            val parser = SimpleDateFormat(pattern, Locale.US).apply {
                timeZone = TimeZone.getDefault()
            }
            // Patterns are tried in list order, so the most specific offset-with-milliseconds form
            // wins before shorter ones.
            val date = parser.parse(raw) ?: continue
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).apply {
                timeZone = TimeZone.getDefault()
            }.format(date)
        } catch (_: ParseException) {
        }
    }
    // Unparseable text keeps at most 19 characters, the length of the yyyy-MM-dd HH:mm:ss output.
    return raw.take(19)
}

fun hasMorePages(total: Long?, page: Int, pageSize: Int, loadedCount: Int): Boolean {
    if (total != null && total >= 0L) {
        // Items through the current page are compared with total; page 2, size 20, total 45 gives
        // 40 < 45, so true.
        return page.toLong() * pageSize < total
    }
    // 总数未知时按本页条数判断
    return loadedCount >= pageSize
}

fun formatLastSeen(lastName: String?): String {
    val text = lastName?.trim().orEmpty()
    if (text.isEmpty()) return "上次看到：—"
    // Text that already carries the prefix is returned as is, so the prefix is never doubled.
    if (text.contains("上次看到")) return text
    return "上次看到：$text"
}

fun toUnlockedCourseCard(vo: PricingUnlockResVO): MineUnlockedCourseCard {
    // SPU-priced items report no unlock count; a null pricingModel counts as 1.
    val isSpuPricing = (vo.pricingModel ?: 1) == 2
    val unlockCount = if (!isSpuPricing) {
        (vo.unlockNum ?: 0L).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    } else {
        0
    }
    // Arguments are positional and must keep the constructor's parameter order.
    return MineUnlockedCourseCard(
        vo.spuId ?: 0L,
        vo.spuName ?: "",
        parseEpisodeNumber(vo.lastName),
        unlockCount,
        isSpuPricing,
        vo.cover?.takeIf { it.isNotBlank() },
        formatLastSeen(vo.lastName),
        vo.lastVideoId
    )
}

fun toAssetExchangeDetailCard(vo: PricingAssetDetailsVO): AssetExchangeDetailCard {
    return AssetExchangeDetailCard(
        vo.orderId ?: 0L,
        vo.exchangeNum ?: 0,
        formatDateTime(vo.createTime),
        "解锁课程",
        vo.assetTitle(),
        vo.envTenantName?.trim() ?: ""
    )
}

fun parseEpisodeNumber(lastName: String?): Int {
    val text = lastName?.trim() ?: ""
    if (text.isEmpty()) return 0
    // Pulls the number between the episode markers, allowing spaces, so "第 12 集" gives 12; no
    // match or an Int overflow gives 0.
    return Regex("第\\s*(\\d+)\\s*集").find(text)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
}

val DATE_PATTERNS = listOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
    "yyyy-MM-dd'T'HH:mm:ssXXX",
    "yyyy-MM-dd'T'HH:mm:ss",
    "yyyy-MM-dd HH:mm:ss"
)
