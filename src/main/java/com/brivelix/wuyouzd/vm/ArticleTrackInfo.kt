/*
 * Holds two optional ids and a required nav string as one value.
 */
package com.brivelix.wuyouzd.vm

data class ArticleTrackInfo(val id1:String?,val id2:String?,val nav:String){

}
