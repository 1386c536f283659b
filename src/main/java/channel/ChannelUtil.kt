/*
 * Compares the build's channel with a given name; a missing channel never matches.
 */
package channel

import app.channel.ChannelReader
import appcontext.AppContextHolder

object ChannelUtil {
    fun matches(channel: String): Boolean = ChannelReader.readChannel(AppContextHolder.getContext()) == channel
}
