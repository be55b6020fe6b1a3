/*
 * Declares a Retrofit service with one suspending call that posts a FelizRequest as a JSON body to
 * the rootEvent path and returns the parsed FelizResponse.
 */
package com.evlarex.feliz.datasource.remote

import model.FelizRequest
import model.FelizResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FelizApi {
    @Headers(
        "authority: recommendations.service.example",
        "content-type: application/json",
    )
    @POST("/publisher-apps/rootEvent")
    suspend fun getRecommendedArticles(
        @Body request: FelizRequest
    ): FelizResponse
}
