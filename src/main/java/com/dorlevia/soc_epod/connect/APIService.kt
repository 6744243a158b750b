/*
 * Retrofit interface for the app's HTTP API; the base URL comes from DataModule, which builds it.
 * Fetch calls send form-encoded fields or plain GETs. Uploads send a typed object or a prepared
 * RequestBody as the request body. Each method returns an RxJava Observable except uploadDB, which
 * returns a Call. Nothing is sent until the caller subscribes to the Observable or runs the Call.
 */
package com.dorlevia.soc_epod.connect

import com.dorlevia.soc_epod.connect.reponses.AnswerResponse
import com.dorlevia.soc_epod.connect.reponses.InvoiceResponse
import com.dorlevia.soc_epod.connect.reponses.OrderResponse
import com.dorlevia.soc_epod.connect.reponses.PlanResponse
import com.dorlevia.soc_epod.connect.reponses.QuestionResponse
import com.dorlevia.soc_epod.connect.reponses.RemarkResponse
import com.dorlevia.soc_epod.connect.reponses.SignatureResponse
import com.dorlevia.soc_epod.connect.reponses.UserResponse
import com.dorlevia.soc_epod.connect.reponses.sync.AnswersReturn
import com.dorlevia.soc_epod.connect.reponses.sync.ImageReturn
import com.dorlevia.soc_epod.connect.reponses.sync.PlanHeaderResponse
import com.dorlevia.soc_epod.connect.reponses.sync.PlanReturn
import com.dorlevia.soc_epod.connect.reponses.sync.SignatureReturn
import com.dorlevia.soc_epod.connect.reponses.sync.TrackingReturn
import com.dorlevia.soc_epod.connect.reponses.sync.UploadDBResponse
import com.dorlevia.soc_epod.database.rowquery.rwplan.UploadImage
import com.dorlevia.soc_epod.database.rowquery.rwplan.UploadImageSignature

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface APIService {

    @FormUrlEncoded  //default Host
    @POST("api/login")
    fun login(@Field("user") username: String,
              @Field("pass") password: String,
              @Field("serial") serial: String): Observable<UserResponse>

    @FormUrlEncoded  //default Host
    @POST("api/logout")
    fun logout(@Field("user") username: String,
               @Field("pass") password: String,
               @Field("serial") serial: String): Observable<UserResponse>

    @FormUrlEncoded  //default Host
    @POST("api/getPlan")
    fun getPlan(@Field("id") id: String,
                @Field("max_date") max_date: String,
                @Field("serial") serial: String,
                @Field("phone_date") phone_date: String
    ): Observable<PlanResponse>

    /**
     * Posts to the same api/getPlan path as getPlan, but sends delivery_id and plan_id in place of
     * max_date and phone_date; the reply is parsed as the same PlanResponse.
     */
    @FormUrlEncoded  //default Host
    @POST("api/getPlan")
    fun getPlanOfDelivery(@Field("id") id: String,
                 @Field("serial") serial: String,
                 @Field("delivery_id") delivery_id: String,
                 @Field("plan_id") plan_id: String
    ): Observable<PlanResponse>

    @FormUrlEncoded
    @POST("api/getOrder")
    fun getOrder(@Field("id") id: String,
                 @Field("max_date") max_date: String,
                 @Field("serial") serial: String,
                 @Field("phone_date") phone_date: String
    ): Observable<OrderResponse>

    @GET("api/getQuestion")
    fun getQuestion(
    ): Observable<QuestionResponse>

    @GET("api/getRemark")
    fun getRemark(
    ): Observable<RemarkResponse>

    /**
     * The path is api/getPlanQuestion, and driver_id goes out under the form key id.
     */
    @FormUrlEncoded
    @POST("api/getPlanQuestion")
    fun getAnswers(@Field("id") driver_id: Int
    ): Observable<AnswerResponse>


    /**
     * Targets api/getPic; driver_id is sent as the form field id.
     */
    @FormUrlEncoded
    @POST("api/getPic")
    fun getSig(@Field("id") driver_id: Int
    ): Observable<SignatureResponse>

    @FormUrlEncoded
    @POST("api/getHead")
    fun getHead(@Field("id") id: String
    ): Observable<PlanHeaderResponse>

    /**
     * The func=getInvoice query string is part of the path literal and is sent together with the
     * form-encoded vehicle_id field, against a services script rather than the api/ routes.
     */
    @FormUrlEncoded
    @POST("services/sample_test.php?func=getInvoice")
    fun getInvoice(@Field("vehicle_id") vehicle_id: String): Observable<InvoiceResponse>


    /**
     * Both image uploads hit api/setImg; the typed body is serialized by the Gson converter that
     * DataModule registers.
     */
    @POST("api/setImg")
    fun upLoadImage(@Body body: UploadImage
    ): Observable<ImageReturn>

    @POST("api/setImg")
    fun upLoadImageSignature(@Body body: UploadImageSignature
    ): Observable<ImageReturn>

    /**
     * id travels as a URL query parameter while the RequestBody is sent as built, so the caller
     * sets its content type and payload.
     */
    @POST("api/setQuestion")
    fun upLoadAnswer(
            @Query("id") id: Int,
            @Body body: RequestBody
    ): Observable<AnswersReturn>

    @POST("api/setPlan")
    fun upLoadPlan(
            @Query("id") id: Int,
            @Body body: RequestBody
    ): Observable<PlanReturn>

    @POST("api/setPic")
    fun upLoadSignature(
            @Query("id") id: Int,
            @Body body: RequestBody
    ): Observable<SignatureReturn>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is skipped here, unlike the other endpoints.
     */
    @POST("/api/setTracking")
    fun trackingUpload(@Body body: RequestBody
    ): Observable<TrackingReturn>

    /**
     * Returns a plain Call, so the caller must execute or enqueue it itself; desc is sent as a
     * named part next to the db file part.
     */
    @Multipart
    @POST("api/uploadDB")
    fun uploadDB(@Part db: MultipartBody.Part,
                 @Part("desc") desc: RequestBody): Call<UploadDBResponse>

}
