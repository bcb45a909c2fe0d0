/*
 * Enumerates supported part numbers, each constant carrying its hyphenated string form.
 */
package com.cyletra.uxi.models.part_number

enum class PartNumber(val partNumber: String) {
    UXG5C(partNumber = "UX-G5C"),
    UXC5C(partNumber = "UX-C5C"),
    UXC5E(partNumber = "UX-C5E"),
    UXG5E(partNumber = "UX-G5E"),
    UXF5C(partNumber = "UX-F5C"),
    UXG6(partNumber = "UX-G6")
}
