/*
 * A course record decoded through kotlinx serialization and passed between Android components as a
 * Parcelable, with two helpers for display and playback. The parcel format is written by hand:
 * writeToParcel emits the fields in declaration order, and CREATOR.createFromParcel reads them
 * back in that same order. Each nullable number or boolean is preceded by an int presence marker,
 * 0 for null or 1 followed by the value. Strings are written directly, and the video list is a
 * marker, a count, then each item's own parcel data.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.meldatra.libbase.extensions.formatRatio
import kotlinx.serialization.Serializable

@Serializable
data class CourseResp(
    val id: Long? = null,                    // 课程id
    val name: String? = null,                // 课程标题
    val category: Long? = null,              // 课程分类id
    val categoryName: String? = null,        // 课程分类名字
    val status: Int? = null,                 // 课程状态
    val cover: String? = null,               // 课程封面
    val sort: Int? = null,                   // 排序
    val creator: String? = null,             // 创建人id
    val creatorName: String? = null,         // 创建人昵称
    val remark: String? = null,              // 介绍
    val createTime: String? = null,          // 创建时间
    val total: Long? = null,                 // 课程视频总数
    val plays: Long? = null,                 // 课程总播放数
    val pv: Long? = null,                    // 课程pv
    val uv: Long? = null,                    // 课程播放uv
    val exchangeType: Int? = null,           // 兑换方式
    val pointPrice: Int? = null,             // 积分价格
    val pointExchangeInstructions: String? = null, // 积分兑换说明
    val userPoint: Int? = null,              // 用户当前积分
    val courseExchangeFlag: Boolean? = false,  // 是否兑换过课程
    val enableRedeem: Boolean? = false,        // 是否能兑换课程
    val videoList: List<CourseContentsResp>? = null, // 课程视频列表
    val ruleId: Long? = null                 // 课程所挂规则id
) : Parcelable {

    /**
     * 获取观看次数字符串
     */
    val viewCountText: String
        get() {
            // A missing play count is shown as zero views rather than failing.
            val count = plays ?: 0L
            // Counts of 10000 and above go to formatRatio with divisor 10000.0 and get the 万
            // suffix. Below that the raw number is used, so 9999 becomes "9999次观看".
            return if (count >= 10000) {
                formatRatio(count,10000.0) + "万次观看"
            } else {
                "${count}次观看"
            }
        }

    /**
     * 是否自动播放
     */
    fun isAutoPlay(): Boolean {
        // A null exchange flag counts as not exchanged, and a null exchangeType is not equal to 0,
        // so a course with both fields null does not autoplay.
        return courseExchangeFlag == true || exchangeType == 0
    }

    /**
     * The companion is the CREATOR that Android looks up to rebuild CourseResp instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CourseResp> {
        override fun createFromParcel(parcel: Parcel): CourseResp {
            // Named arguments are evaluated in the order written, so this list must match
            // writeToParcel field for field. Reading one field out of order shifts every later
            // read.
            return CourseResp(
                id = if (parcel.readInt() == 0) null else parcel.readLong(),
                name = parcel.readString(),
                category = if (parcel.readInt() == 0) null else parcel.readLong(),
                categoryName = parcel.readString(),
                status = if (parcel.readInt() == 0) null else parcel.readInt(),
                cover = parcel.readString(),
                sort = if (parcel.readInt() == 0) null else parcel.readInt(),
                creator = parcel.readString(),
                creatorName = parcel.readString(),
                remark = parcel.readString(),
                createTime = parcel.readString(),
                total = if (parcel.readInt() == 0) null else parcel.readLong(),
                plays = if (parcel.readInt() == 0) null else parcel.readLong(),
                pv = if (parcel.readInt() == 0) null else parcel.readLong(),
                uv = if (parcel.readInt() == 0) null else parcel.readLong(),
                exchangeType = if (parcel.readInt() == 0) null else parcel.readInt(),
                pointPrice = if (parcel.readInt() == 0) null else parcel.readInt(),
                pointExchangeInstructions = parcel.readString(),
                userPoint = if (parcel.readInt() == 0) null else parcel.readInt(),
                courseExchangeFlag = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                enableRedeem = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                videoList = if (parcel.readInt() == 0) null else mutableListOf<CourseContentsResp>().apply {
                    // The element count comes right after the presence marker, as writeToParcel
                    // writes it.
                    val size = parcel.readInt()
                    repeat(size) {
                        // Each item is read with the parcelize-generated creator for
                        // CourseContentsResp, so its layout must match what that type's
                        // writeToParcel writes.
                        add(parcelableCreator<CourseContentsResp>().createFromParcel(parcel))
                    }
                },
                ruleId = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<CourseResp?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The presence marker lets null survive the round trip; a bare writeLong could not
            // represent a missing id.
            if (id == null) writeInt(0) else { writeInt(1); writeLong(id) }
            // Strings need no marker because Parcel's string methods carry null themselves.
            writeString(name)
            if (category == null) writeInt(0) else { writeInt(1); writeLong(category) }
            writeString(categoryName)
            if (status == null) writeInt(0) else { writeInt(1); writeInt(status) }
            writeString(cover)
            if (sort == null) writeInt(0) else { writeInt(1); writeInt(sort) }
            writeString(creator)
            writeString(creatorName)
            writeString(remark)
            writeString(createTime)
            if (total == null) writeInt(0) else { writeInt(1); writeLong(total) }
            if (plays == null) writeInt(0) else { writeInt(1); writeLong(plays) }
            if (pv == null) writeInt(0) else { writeInt(1); writeLong(pv) }
            if (uv == null) writeInt(0) else { writeInt(1); writeLong(uv) }
            if (exchangeType == null) writeInt(0) else { writeInt(1); writeInt(exchangeType) }
            if (pointPrice == null) writeInt(0) else { writeInt(1); writeInt(pointPrice) }
            writeString(pointExchangeInstructions)
            if (userPoint == null) writeInt(0) else { writeInt(1); writeInt(userPoint) }
            // Booleans are stored as a presence marker plus 1 or 0, which the reader turns back
            // with != 0.
            if (courseExchangeFlag == null) writeInt(0) else { writeInt(1); writeInt(if (courseExchangeFlag) 1 else 0) }
            if (enableRedeem == null) writeInt(0) else { writeInt(1); writeInt(if (enableRedeem) 1 else 0) }
            if (videoList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size is written first so the reader knows how many items to read.
                writeInt(videoList.size)
                // Each item writes itself with the same flags, directly into this parcel.
                videoList.forEach { it.writeToParcel(parcel, flags) }
            }
            // ruleId is written last and must also stay the last field read.
            if (ruleId == null) writeInt(0) else { writeInt(1); writeLong(ruleId) }
        }
    }
}
