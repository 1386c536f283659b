/*
 * Holds a title, an index and a switchType, which defaults to 0.
 */
package com.brivelix.wuyouzd.vm

data class CollectionInfo(val title:String,val index:String,val switchType:Int =  0){

}
