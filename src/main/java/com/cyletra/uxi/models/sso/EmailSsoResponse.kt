/*
 * Gson maps the JSON key sso_uid onto connectionId when parsing.
 */
package com.cyletra.uxi.models.sso

import com.google.gson.annotations.SerializedName

data class EmailSsoResponse(
    @SerializedName(value = "sso_uid")
    var connectionId: String?
)
