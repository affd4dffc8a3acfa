/*
 * Declares the Retrofit suspend call that posts an install request and decodes the response.
 */
package com.galradex.app.data.api

import retrofit2.http.Body
import retrofit2.http.POST

public interface LinkFortyService {
  @POST("api/sdk/v1/install")
  public suspend fun install(@Body req: LinkFortyInstallReq): LinkFortyInstallResp
}
