package com.vungle.ads.internal.network

import kotlinx.serialization.json.d_2

// Builder settings for the API client's Json instance
internal object JsonConfig : Function1<d_2, Unit> {
    /**
     * As a Function1, this object can stand in for a builder lambda.
     */
    override fun invoke(Json: d_2) {
        Json.f(true)
        Json.d(true)
        Json.e(false)
    }

}
