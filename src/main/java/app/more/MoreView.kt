/*
 * View side of the More screen, which receives the built menu list.
 */
package app.more

import com.cyletra.uxi.models.more_item.MoreItem

interface MoreView {

    fun showMoreItems(items: List<MoreItem>)

}
