/*
 * Holds an optional Int image value plus optional title and subtitle, all mutable.
 */
package com.cyletra.uxi.models.more_item

data class MoreItem(var itemImage: Int?, var itemTitle: String?, var itemSubTitle: String?)
