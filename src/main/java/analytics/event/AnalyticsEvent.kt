/*
 * Defines a closed set of analytics events, each pairing a fixed event name with a
 * string-to-string parameter map. Both are built once when the event is created, so readers get
 * the same values every time. Data classes take raw field values and write them under snake_case
 * keys that often differ from the field names. Nullable string fields are added only when non-null
 * and not blank, so missing values leave the map entirely instead of appearing as empty entries;
 * non-null fields are always written, and numbers and booleans are turned into text with toString.
 * Parameterless events are singleton objects that also expose their name and empty map as
 * EVENT_NAME and PARAMS.
 */
package analytics.event

/**
 * Sealed, so a when over AnalyticsEvent can be exhaustive and every new event must be declared
 * here. Subclasses set eventName and params as body properties. Data class equality therefore
 * compares only constructor fields, and because both properties are derived from those fields,
 * equal events also agree on name and params.
 */
internal sealed class AnalyticsEvent {
    abstract val eventName: String
    abstract val params: Map<String, String>

    /**
     * The userId field is written under the key account_id, not user_id.
     */
    data class Login(val userId: String): AnalyticsEvent() {
        override val eventName: String = "login"
        override val params: Map<String, String> = mapOf("account_id" to userId)
    }

    /**
     * Singleton event with no parameters. EVENT_NAME is a compile-time constant so callers can
     * match on the name without an instance, and eventName and params just return the constants.
     */
    object PageHomeEnterEvent: AnalyticsEvent() {
        const val EVENT_NAME: String = "page_home_enter"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    /**
     * The name page_leave is also used by LiveRoomLeave, so consumers must tell the two apart by
     * their keys: page_name here, live_id there.
     */
    data class PageLeave(
        val userId: String?,
        val pageName: String,
        val stayDuration: Long
    ): AnalyticsEvent() {
        override val eventName: String = "page_leave"
        /**
         * mutableMapOf keeps insertion order, so keys appear as user_id, page_name, stay_duration.
         * For userId "  ", pageName "home" and stayDuration 1500, isNotBlank rejects the spaces
         * and the map is {page_name=home, stay_duration=1500}.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            userId?.takeIf { it.isNotBlank() }?.let { map["user_id"] = it }
            map["page_name"] = pageName
            map["stay_duration"] = stayDuration.toString()
        }
    }

    data class BindStore(
        val storeId: String
    ): AnalyticsEvent() {
        override val eventName: String = "bind_store"
        override val params: Map<String, String> = mapOf("store_id" to storeId)
    }

    /**
     * Same account_id key as Login, taken from accountId.
     */
    data class MineProfile(val accountId: String): AnalyticsEvent() {
        override val eventName: String = "mine_profile"
        override val params: Map<String, String> = mapOf("account_id" to accountId)
    }

    data class MineOrder(val orderType: String): AnalyticsEvent() {
        override val eventName: String = "mine_order"
        override val params: Map<String, String> = mapOf("order_type" to orderType)

        /**
         * Named companion with no members of its own.
         */
        companion object MineOrderCompanion
    }

    object PageMineEnterEvent : AnalyticsEvent() {
        const val EVENT_NAME: String = "page_mine_enter"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    /**
     * bannerId is written as is, even when empty, because it is non-null and not filtered.
     */
    data class HomeBannerClick(val bannerId: String): AnalyticsEvent() {
        override val eventName: String = "home_banner_click"

        override val params: Map<String, String> = mapOf("banner_id" to bannerId)
    }

    data class HomeFeedClick(
        val liveId: String?,
        val liveName: String?,
        val articleId: String?,
        val articleName: String?,
        val courseId: String?,
        val courseName: String?
    ): AnalyticsEvent() {
        override val eventName: String = "home_feed_click"

        /**
         * Each of the six fields is kept only if non-blank, so the map may be empty. For example,
         * liveId "42" and liveName "Morning" with every other field null gives {live_id=42,
         * live_name=Morning}.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            liveId?.takeIf { it.isNotBlank() }?.let { map["live_id"] = it }
            liveName?.takeIf { it.isNotBlank() }?.let { map["live_name"] = it }
            articleId?.takeIf { it.isNotBlank() }?.let { map["article_id"] = it }
            articleName?.takeIf { it.isNotBlank() }?.let { map["article_name"] = it }
            courseId?.takeIf { it.isNotBlank() }?.let { map["course_id"] = it }
            courseName?.takeIf { it.isNotBlank() }?.let { map["course_name"] = it }
        }
    }

    data class HomeFeedExpose(
        val liveId: String?,
        val liveName: String?,
        val articleId: String?,
        val articleName: String?,
        val courseId: String?,
        val courseName: String?
    ): AnalyticsEvent() {
        /**
         * Builds the same key set as HomeFeedClick from the same six fields; only the event name
         * differs.
         */
        override val eventName: String = "home_feed_expose"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            liveId?.takeIf { it.isNotBlank() }?.let { map["live_id"] = it }
            liveName?.takeIf { it.isNotBlank() }?.let { map["live_name"] = it }
            articleId?.takeIf { it.isNotBlank() }?.let { map["article_id"] = it }
            articleName?.takeIf { it.isNotBlank() }?.let { map["article_name"] = it }
            courseId?.takeIf { it.isNotBlank() }?.let { map["course_id"] = it }
            courseName?.takeIf { it.isNotBlank() }?.let { map["course_name"] = it }
        }
    }

    data class HomeProductClick(
        val spuId: String
    ): AnalyticsEvent() {
        override val eventName: String = "home_product_click"

        /**
         * spuId is non-null and is always written, blank or not.
         */
        override val params: Map<String, String> = mapOf("spu_id" to spuId)
    }

    data class LiveRoomLeave(
        val liveId: String?,
        val stayDuration: Long
    ): AnalyticsEvent() {
        /**
         * Shares the event name page_leave with PageLeave.
         */
        override val eventName: String = "page_leave"
        /**
         * stay_duration is always present, and live_id only when liveId is non-blank; a null
         * liveId gives a single-entry map.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            liveId?.takeIf { it.isNotBlank() }?.let { map["live_id"] = it }
            map["stay_duration"] = stayDuration.toString()
        }
    }

    data class HomeLiveFloatClick(
        val liveId: String?,
        val centerUserId: String?,
        val envId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "home_live_float_click"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            liveId?.takeIf { it.isNotBlank() }?.let { map["live_id"] = it }
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
            envId?.takeIf { it.isNotBlank() }?.let { map["env_id"] = it }
        }
    }

    data class HomeLivePopupShow(
        val liveId: String?,
        val centerUserId: String?,
        val envUserId: String?,
        val envId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "home_live_popup_show"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            liveId?.takeIf { it.isNotBlank() }?.let { map["live_id"] = it }
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
            // envUserId goes under the key user_id here, while HomeLiveFloatBtnClick writes it
            // under env_user_id.
            envUserId?.takeIf { it.isNotBlank() }?.let { map["user_id"] = it }
            envId?.takeIf { it.isNotBlank() }?.let { map["env_id"] = it }
        }
    }

    data class HomeSignEntryClick(
        val centerUserId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "home_sign_entry_click"

        /**
         * Either a single center_user_id entry or an empty map.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class HomeLiveFloatBtnClick(
        val liveId: String,
        val envUserId: String?,
        val pageName: String?,
        val centerUserId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "home_live_float_btn_click"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["live_id"] = liveId
            envUserId?.takeIf { it.isNotBlank() }?.let { map["env_user_id"] = it }
            pageName?.takeIf { it.isNotBlank() }?.let { map["page_name"] = it }
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class PopupExpose(
        val centerUserId: String?,
        val popupId: Long?,
        val name: String?
    ): AnalyticsEvent() {
        override val eventName: String = "popup_expose"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
            // popupId is a number, so only null is filtered out; 0 is kept and sent as "0", and
            // 123 becomes "123".
            popupId?.let { map["popup_id"] = it.toString() }
            // The field is name, but the key is popup_name.
            name?.takeIf { it.isNotBlank() }?.let { map["popup_name"] = it }
        }
    }

    data class PopupClick(
        val centerUserId: String?,
        val popupId: Long?,
        val name: String?
    ): AnalyticsEvent() {
        override val eventName: String = "popup_click"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
            // Same null-only check on popupId as in PopupExpose.
            popupId?.let { map["popup_id"] = it.toString() }
            name?.takeIf { it.isNotBlank() }?.let { map["popup_name"] = it }
        }
    }

    object PageDramaEnterEvent: AnalyticsEvent() {
        const val EVENT_NAME: String = "page_drama_enter"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    data class CourseCategorySwitch(
        val categoryName: String
    ): AnalyticsEvent() {
        override val eventName: String = "course_category_switch"

        /**
         * categoryName is always written, with no blank filtering.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["category_name"] = categoryName
        }
    }

    data class CourseCardExpose(
        val centerUserId: String?,
        val courseId: String,
        val courseName: String
        ): AnalyticsEvent() {
        override val eventName: String = "course_card_expose"

        /**
         * courseId and courseName are required and always written first; center_user_id follows
         * only when non-blank.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["course_id"] = courseId
            map["course_name"] = courseName
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class CourseCardClick(
        val centerUserId: String?,
        val courseId: String,
        val courseName: String
    ): AnalyticsEvent() {
        override val eventName: String = "course_card_click"

        /**
         * Same key order and rules as CourseCardExpose.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["course_id"] = courseId
            map["course_name"] = courseName
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class CoursePlayClick(
        val centerUserId: String?,
        val courseId: String,
        val courseName: String,
        val videoName: String
    ): AnalyticsEvent() {
        override val eventName: String = "course_play_click"

        /**
         * Three required keys, course_id, course_name and video_name, are always present;
         * center_user_id is optional.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["course_id"] = courseId
            map["course_name"] = courseName
            map["video_name"] = videoName
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class CoursePlayFinish(
        val centerUserId: String?,
        val courseId: String,
        val courseName: String,
        val videoName: String,
        val videoId: String
    ): AnalyticsEvent() {
        override val eventName: String = "course_play_finish"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["course_id"] = courseId
            map["course_name"] = courseName
            map["video_name"] = videoName
            // videoId is written under episode_id, not video_id.
            map["episode_id"] = videoId
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class CollectionNavClick(
        val id: String?,
        val currendId: String?,
        val nav_drection: String?
    ): AnalyticsEvent() {
        override val eventName: String = "collection_nav_click"

        /**
         * Key names differ from field names: id becomes collection_id, currendId becomes
         * current_content_id, and nav_drection keeps its own spelling as the key.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            id?.takeIf { it.isNotBlank() }?.let { map["collection_id"] = it }
            currendId?.takeIf { it.isNotBlank() }?.let { map["current_content_id"] = it }
            nav_drection?.takeIf { it.isNotBlank() }?.let { map["nav_drection"] = it }
        }
    }

    data class ContentLoadFailed(
        val id: String?
    ): AnalyticsEvent() {
        /**
         * The event name content_load_fail differs from the class name.
         */
        override val eventName: String = "content_load_fail"

        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            id?.takeIf { it.isNotBlank() }?.let { map["course_id"] = it }
        }
    }

    data class LifeBannerClick(
        val bannerId: String
    ): AnalyticsEvent() {
        override val eventName: String = "life_banner_click"
        /**
         * Same banner_id key as HomeBannerClick, but under a different event name.
         */
        override val params: Map<String, String> = mapOf("banner_id" to bannerId)
    }

    data class LifeCategorySwitch(
        val categoryId: String,
        val categoryName: String
    ): AnalyticsEvent() {
        override val eventName: String = "life_category_switch"
        /**
         * Both fields are non-null and always written, id first and then name.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["category_id"] = categoryId
            map["category_name"] = categoryName
        }
    }

    object PageLifeEnterEvent: AnalyticsEvent() {
        const val EVENT_NAME: String = "page_life_enter"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    data class LifeChannelClick(
        val channelId: String,
        val channelName: String
    ): AnalyticsEvent() {
        override val eventName: String = "life_channel_click"
        /**
         * Both channel fields are required and always written, even when empty.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            map["channel_id"] = channelId
            map["channel_name"] = channelName
        }
    }

    object MinePickupEvent: AnalyticsEvent() {
        /**
         * Unlike the other singletons, EVENT_NAME has no explicit type; it is inferred as String.
         */
        const val EVENT_NAME = "mine_pickup_code"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    object MineDurationEvent: AnalyticsEvent() {
        /**
         * Parameterless, like the other Mine singletons.
         */
        const val EVENT_NAME: String = "mine_duration_code"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    object MineStoreApplyEvent: AnalyticsEvent() {
        const val EVENT_NAME: String = "mine_store_apply"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    object MineWelfareCodeEvent: AnalyticsEvent() {
        const val EVENT_NAME: String = "mine_welfare_code"
        val PARAMS: Map<String, String> = emptyMap()

        override val eventName: String = EVENT_NAME
        override val params: Map<String, String> = PARAMS
    }

    data class VideoPlayStart(
        val courseId: String?,
        val episodeId: String?,
        val collectionId: String?,
        val videoId: String?,
        val name: String?
    ): AnalyticsEvent() {
        override val eventName: String = "video_play_start"

        /**
         * Keys are inserted video-first (video_id, video_name) and then course_id, episode_id and
         * collection_id; any blank field is skipped.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            videoId?.takeIf { it.isNotBlank() }?.let { map["video_id"] = it }
            name?.takeIf { it.isNotBlank() }?.let { map["video_name"] = it }
            courseId?.takeIf { it.isNotBlank() }?.let { map["course_id"] = it }
            episodeId?.takeIf { it.isNotBlank() }?.let { map["episode_id"] = it }
            collectionId?.takeIf { it.isNotBlank() }?.let { map["collection_id"] = it }
        }
    }

    data class VideoComplete(
        val userId: String?,
        val videoId: String?,
        val totalPlay: String?,
        val isFullPlay: Boolean
    ): AnalyticsEvent() {
        override val eventName: String = "video_complete"

        /**
         * totalPlay is already a string and is copied under total_play_time without parsing.
         * is_full_play is always present, because a Boolean cannot be null here.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            userId?.takeIf { it.isNotBlank() }?.let { map["user_id"] = it }
            videoId?.takeIf { it.isNotBlank() }?.let { map["video_id"] = it }
            totalPlay?.takeIf { it.isNotBlank() }?.let { map["total_play_time"] = it }
            // Renders as "true" or "false".
            map["is_full_play"] = isFullPlay.toString()
        }
    }

    data class ArticleReadFinish(
        val id: String?,
        val name: String?
    ): AnalyticsEvent() {
        override val eventName: String = "article_read_finish"

        /**
         * id and name map to article_id and article_name; both are optional.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            id?.takeIf { it.isNotBlank() }?.let { map["article_id"] = it }
            name?.takeIf { it.isNotBlank() }?.let { map["article_name"] = it }
        }
    }

    data class MinePointEntryClick(
        val centerUserId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "mine_point_entry_click"

        /**
         * Either a single center_user_id entry or an empty map.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class SignTaskReceiveClick(
        val centerUserId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "sign_task_receive_click"

        /**
         * Same single optional center_user_id as MinePointEntryClick, under a different event
         * name.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
        }
    }

    data class SignDoClick(
        val centerUserId: String?,
        val taskId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "sign_do_click"

        /**
         * Each of the two fields is added independently, so the map can hold zero, one or two
         * entries.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            centerUserId?.takeIf { it.isNotBlank() }?.let { map["center_user_id"] = it }
            taskId?.takeIf { it.isNotBlank() }?.let { map["task_id"] = it }
        }
    }

    data class AppSessionEnd(
        val userId: String?,
        val sessionDuration: Long
    ): AnalyticsEvent() {
        override val eventName: String = "app_session_end"
        /**
         * session_duration is always written as the decimal text of the Long, so 0 is sent as "0".
         * user_id is optional.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            userId?.takeIf { it.isNotBlank() }?.let { map["user_id"] = it }
            map["session_duration"] = sessionDuration.toString()
        }
    }

    data class VideoModuleStayTime(
        val enter: String?,
        val end: String?,
        val playCount: String
    ): AnalyticsEvent() {
        override val eventName: String = "video_module_stay_time"

        /**
         * enter and end are passed through as strings under enter_module_ts and leave_module_ts;
         * each is dropped when blank. playCount is non-null and always written as
         * play_video_count, even when empty.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            enter?.takeIf { it.isNotBlank() }?.let { map["enter_module_ts"] = it }
            end?.takeIf { it.isNotBlank() }?.let { map["leave_module_ts"] = it }
            map["play_video_count"] = playCount
        }
    }

    data class RecommendClick(
        val sourceId: String?,
        val contentId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "recommend_click"

        /**
         * contentId is written under the key content_content_id; sourceId goes to
         * source_content_id.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            sourceId?.takeIf { it.isNotBlank() }?.let { map["source_content_id"] = it }
            contentId?.takeIf { it.isNotBlank() }?.let { map["content_content_id"] = it }
        }
    }

    data class RecommendExpose(
        val sourceId: String?,
        val contentId: String?
    ): AnalyticsEvent() {
        override val eventName: String = "recommend_expose"

        /**
         * Same keys and filtering as RecommendClick; only the event name differs.
         */
        override val params: Map<String, String> = mutableMapOf<String, String>().also { map ->
            sourceId?.takeIf { it.isNotBlank() }?.let { map["source_content_id"] = it }
            contentId?.takeIf { it.isNotBlank() }?.let { map["content_content_id"] = it }
        }
    }
}
