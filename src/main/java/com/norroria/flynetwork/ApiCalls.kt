/*
 * Declares the chat backend's HTTP operations as a Retrofit interface: Retrofit generates the
 * implementation, and each method becomes one request to an EndPoints constant or a literal
 * relative path. Every method except three is a suspend function returning the Retrofit Response
 * wrapper, so callers read the status and body themselves instead of catching HTTP errors.
 * getRoomDetails and validateCall return the body directly, and registerInfo returns a Deferred.
 * Some methods take a full URL through @Url rather than a fixed path, so the caller picks the
 * target at call time. Methods typed Response<ResponseBody> hand back raw bytes that the caller
 * parses and must close.
 */
package com.norroria.flynetwork

import com.google.gson.JsonObject
import com.norroria.flycommons.models.ContusContactResponseData
import com.norroria.flycommons.models.ContusContactSyncTime
import com.norroria.flycommons.models.FeedBackResponse
import com.norroria.flycommons.models.FileUploadResponse
import com.norroria.flynetwork.model.DefaultResponse
import com.norroria.flynetwork.model.DeleteRequest
import com.norroria.flynetwork.model.GetRoomDetailsResponse
import com.norroria.flynetwork.model.MessageDeliveryResponse
import com.norroria.flynetwork.model.RefreshAuthTokenRequest
import com.norroria.flynetwork.model.RefreshAuthTokenResponse
import com.norroria.flynetwork.model.ValidateCallApiResponse
import com.norroria.flynetwork.model.ValidateCallRequest
import com.norroria.flynetwork.model.calllog.CallLogResponse
import com.norroria.flynetwork.model.calllog.CallLogsPostRequest
import com.norroria.flynetwork.model.calllogsync.CallLogSyncResponse
import com.norroria.flynetwork.model.callupdate.CallLogUpdateResponse
import com.norroria.flynetwork.model.chatsummary.ChatSummaryRequestModel
import com.norroria.flynetwork.model.chatsummary.ChatSummaryResponse
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import com.norroria.flynetwork.model.contactsync.ContactSyncResponse
import com.norroria.flynetwork.model.contactus.ContactUsRequest
import com.norroria.flynetwork.model.contactus.ContactUsResponse
import com.norroria.flynetwork.model.createmeetlink.CreateMeetLinkResponse
import com.norroria.flynetwork.model.deleteaccount.DeleteAccountRequest
import com.norroria.flynetwork.model.deleteaccount.DeleteAccountResponse
import com.norroria.flynetwork.model.forward.ForwardRequestModel
import com.norroria.flynetwork.model.forward.ForwardResponse
import com.norroria.flynetwork.model.media.AwsFileCommitRequestModel
import com.norroria.flynetwork.model.media.MediaDownloadResponseModel
import com.norroria.flynetwork.model.media.MediaUploadRequestModel
import com.norroria.flynetwork.model.media.MediaUploadResponseModel
import com.norroria.flynetwork.model.messageChat.MessageChatListResponse
import com.norroria.flynetwork.model.moderation.ReportUser
import com.norroria.flynetwork.model.muteUser.MuteStatusRequestModel
import com.norroria.flynetwork.model.muteUser.MuteUsersDetailsResponse
import com.norroria.flynetwork.model.profile.ProfileUploadResponse
import com.norroria.flynetwork.model.recentChat.RecentChatListResponse
import com.norroria.flynetwork.model.register.RegisterConfigResponse
import com.norroria.flynetwork.model.register.RegisterRequest
import com.norroria.flynetwork.model.registerinfo.RegisterInfoResponse
import com.norroria.flynetwork.model.requestotp.RequestOtpResponse
import com.norroria.flynetwork.model.topicid.RequestTopicCreationModel
import com.norroria.flynetwork.model.userlist.UserListResponse
import com.norroria.flynetwork.model.verifyfcm.VerifyFcmResponse
import com.norroria.shadow.okhttp3.MultipartBody
import com.norroria.shadow.okhttp3.RequestBody
import com.norroria.shadow.okhttp3.ResponseBody
import com.norroria.shadow.retrofit2.Response
import com.norroria.shadow.retrofit2.http.Body
import com.norroria.shadow.retrofit2.http.GET
import com.norroria.shadow.retrofit2.http.HTTP
import com.norroria.shadow.retrofit2.http.Header
import com.norroria.shadow.retrofit2.http.Multipart
import com.norroria.shadow.retrofit2.http.POST
import com.norroria.shadow.retrofit2.http.PUT
import com.norroria.shadow.retrofit2.http.Part
import com.norroria.shadow.retrofit2.http.Path
import com.norroria.shadow.retrofit2.http.Query
import com.norroria.shadow.retrofit2.http.QueryMap
import com.norroria.shadow.retrofit2.http.Url
import kotlinx.coroutines.Deferred
import org.json.JSONObject

interface ApiCalls {

    /**
     * Not a suspend function: the request is represented by the Deferred, and the caller awaits it
     * to get the Response. This only works if a call adapter for Deferred is registered on the
     * Retrofit instance.
     */
    @GET(EndPoints.INFO_END_POINT)
    fun registerInfo(): Deferred<Response<RegisterInfoResponse>>

    @POST(EndPoints.REGISTER_END_POINT)
    suspend fun register(@Body params: RegisterRequest): Response<RegisterConfigResponse>

    @GET(EndPoints.GET_OTP_END_POINT)
    suspend fun pinGetOtp(@Query("mobileNumber") mobileNumber: String): Response<RequestOtpResponse>

    /**
     * The converter serializes the map as the JSON body, so map keys become field names and every
     * value must be a type the converter can write.
     */
    @POST(EndPoints.VERIFY_TOKEN_END_POINT)
    suspend fun verifyToken(@Body params: HashMap<String, Any>): Response<VerifyFcmResponse>

    @POST(EndPoints.CONTACT_SYNC_ENDPOINT_FOR_EMAIL_LOGIN)
    suspend fun contactSyncForEmailLogIn(@Body params: ContactSyncRequest): Response<ContactSyncResponse>

    @POST(EndPoints.NEW_CONTACT_SYNC_ENDPOINT)
    suspend fun contanctSync(@Body params: ContactSyncRequest): Response<ContactSyncResponse>

    @POST(EndPoints.MESSAGE_DELIVERY_ENDPOINT)
    suspend fun messageDelivery(@Body params: HashMap<String, String>): Response<MessageDeliveryResponse>

    @GET(EndPoints.SETTINGS_END_POINT)
    suspend fun config(): Response<RegisterConfigResponse>

    @GET(EndPoints.GET_META_DATA)
    suspend fun getMetaData(): Response<ResponseBody>

    @GET(EndPoints.RECENT_CHAT_END_POINT)
    suspend fun getRecentChatList(@Query("messageTime") messageTime: Long, @Query("size") size: Int): Response<RecentChatListResponse>

    /**
     * Returns raw ResponseBody instead of a model, so the caller parses it and must close it to
     * release the connection.
     */
    @GET(EndPoints.FETCH_RECENT_CHAT_FILTER_BASED)
    suspend fun getRecentChatFilterBased(
        @Query("chatType") chatType: String,
        @Query("messageTime") messageTime: Long,
        @Query("size") size: Int): Response<ResponseBody>

    @GET(EndPoints.FETCH_MUTE_USER_DETAILS)
    suspend fun getMuteUserDetails(): Response<MuteUsersDetailsResponse>

    /**
     * All six arguments are required query parameters, with skipDeleted written as "true" or
     * "false". For a free-form set of keys, getChatMessageListBasedOnTopicId calls the same
     * endpoint.
     */
    @GET(EndPoints.CHAT_MESSAGE_HISTORY)
    suspend fun getChatMessageList(
        @Query("chatType") chatType: String,
        @Query("participant") participant: String,
        @Query("messageId") messageId: String,
        @Query("direction") direction: String,
        @Query("skipDeleted") skipDeleted: Boolean,
        @Query("size") size: Int,
    ): Response<MessageChatListResponse>

    /**
     * Retrofit expands the list into one topicIds parameter per element: ["a","b"] becomes
     * topicIds=a&topicIds=b, and an empty list adds no parameter.
     */
    @GET(EndPoints.GET_TOPICS)
    suspend fun getTopics(
        @Query("topicIds") topicIds: ArrayList<String>
    ): Response<ResponseBody>

    /**
     * Same endpoint as getChatMessageList, but every map entry becomes a query parameter, so the
     * caller chooses the keys. A null key or value makes Retrofit throw IllegalArgumentException.
     */
    @GET(EndPoints.CHAT_MESSAGE_HISTORY)
    suspend fun getChatMessageListBasedOnTopicId(@QueryMap params: Map<String, String>): Response<MessageChatListResponse>

    @POST(EndPoints.FILE_UPLOAD)
    suspend fun getMediaUploadRequestUrl(@Body params: MediaUploadRequestModel): Response<MediaUploadResponseModel>

    @Multipart
    @POST(EndPoints.FILE_UPLOAD_ENDPOINT)
    suspend fun uploadFeedbackMedia(@Part file: MultipartBody.Part): Response<FileUploadResponse>

    /**
     * Same path as uploadFeedbackMedia, but the RequestBody is sent as-is. The caller therefore
     * builds the whole payload, and the Content-Type comes from that body.
     */
    @POST(EndPoints.FILE_UPLOAD_ENDPOINT)
    suspend fun profileImageUpload(@Body params: RequestBody): Response<ProfileUploadResponse>

    @PUT
    suspend fun uploadBinaryData(@Url url: String, @Body binaryData: RequestBody): Response<ResponseBody>

    /**
     * POST without a body to a URL supplied by the caller. A relative value is resolved against
     * the base URL.
     */
    @POST
    suspend fun fileUploadFinalOracleCommitUrl(@Url url: String): Response<ResponseBody>

    @POST(EndPoints.FILE_UPLOAD_COMMIT_S3)
    suspend fun fileUploadFinalAWSCommitUrl(@Body params: AwsFileCommitRequestModel): Response<DefaultResponse>

    @GET(EndPoints.FILE_DOWNLOAD_GET_PREAUTHENTICATION_URL)
    suspend fun getMediaDownloadUrlRequest(@Query("fileToken") fileToken: String): Response<MediaDownloadResponseModel>

    /**
     * Range is sent unchanged as the standard HTTP header: "bytes=0-1048575" asks for the first
     * 1,048,576 bytes, and a server that honours it answers 206 Partial Content.
     */
    @GET
    suspend fun downloadChunkFromPreAuthenticationUrl(@Url url: String, @Header("Range") range: String): Response<ResponseBody>

    /**
     * Literal path relative to the base URL. filetoken is URL-encoded into the {filetoken}
     * segment.
     */
    @GET("media/{filetoken}")
    suspend fun downloadMediaCall(@Path("filetoken") filetoken: String): Response<ResponseBody>

    /**
     * Same path as downloadMediaCall, but the byte bounds go as custom startByte and endByte
     * headers written as decimal numbers, not as a Range header.
     */
    @GET("media/{filetoken}")
    suspend fun downloadChunkMediaCall(
        @Path("filetoken") filetoken: String,
        @Header("startByte") startByte: Long,
        @Header("endByte") endByte: Long
    ): Response<ResponseBody>

    /**
     * Five parts in a fixed order. groupId is the only nullable one, and Retrofit leaves out a
     * null part, so a null groupId produces a four-part body.
     */
    @Multipart
    @POST(EndPoints.FILE_UPLOAD_ENDPOINT)
    suspend fun uploadMediaCallForService(@Part params: MultipartBody.Part, @Part groupId: MultipartBody.Part?, @Part toUser: MultipartBody.Part, @Part msgId: MultipartBody.Part, @Part type: MultipartBody.Part): Response<ResponseBody>

    /**
     * Two overloads share this endpoint: this one adds page and size for paging, and the next
     * sends only lastSyncDate.
     */
    @GET(EndPoints.CALLS_ENDPOINT)
    suspend fun getCallLog(@Query("lastSyncDate") syncDate: Long,
                           @Query("page") page: Int, @Query("size") size: Int): Response<CallLogResponse>

    @GET(EndPoints.CALLS_ENDPOINT)
    suspend fun getCallLog(@Query("lastSyncDate") syncDate: Long): Response<CallLogResponse>

    @POST(EndPoints.CALLS_ENDPOINT)
    suspend fun syncCallLogs(@Body params: CallLogsPostRequest): Response<CallLogSyncResponse>

    @HTTP(method = "DELETE", path = EndPoints.CALLS_ENDPOINT, hasBody = true)
    suspend fun deleteCalls(@Body params: HashMap<String,Any>): Response<CallLogSyncResponse>

    /**
     * Shares FILE_UPLOAD_ENDPOINT with the upload calls; only the DELETE method and the
     * DeleteRequest body set it apart.
     */
    @HTTP(method = "DELETE", path = EndPoints.FILE_UPLOAD_ENDPOINT, hasBody = true)
    suspend fun deleteMessages(@Body params: DeleteRequest): Response<DefaultResponse>

    @GET(EndPoints.LOGOUT_ENDPOINT)
    suspend fun logout(): Response<DefaultResponse>

    @POST(EndPoints.FEEDBACK_ENDPOINT)
    suspend fun sendFeedBack(@Body params: ContactUsRequest): Response<ContactUsResponse>

    @POST(EndPoints.TRIAL_USER_REGISTER_END_POINT)
    suspend fun registerTrialUser(@Body params: HashMap<String,Any>): Response<RegisterConfigResponse>

    @POST(EndPoints.TRIAL_USER_CONTACT_SYNC_END_POINT)
    suspend fun syncTrialContacts(@Body params: HashMap<String,String>): Response<JSONObject>

    @POST(EndPoints.CONTUS_EMAIL_CONTACTS)
    suspend fun getContusEmailContacts(@Body body: ContusContactSyncTime): Response<ContusContactResponseData>

    @GET(EndPoints.USER_LIST)
    suspend fun getUserList(@Query("name") name: String, @Query("page") page: Int, @Query("size") size: Int,
                    @Query("metadataKey") metadataKey: String, @Query("metadataValues") metadataValues: List<String>): Response<UserListResponse>

    /**
     * Also a DELETE with a body; the socket id list is serialized as the body itself.
     */
    @HTTP(method = "DELETE", path = EndPoints.SESSION_LOGOUT_ENDPOINT, hasBody = true)
    suspend fun sessionLogout(@Body socketIds:List<String>): Response<DefaultResponse>

    /**
     * Overload of sendFeedBack: a POST with no body that puts every field, description included,
     * into the query string, so long text makes the URL longer. fileToken is non-null and must
     * always be passed.
     */
    @POST(EndPoints.FEEDBACK)
    suspend fun sendFeedBack(@Query("deviceType") deviceType:String,
                             @Query("deviceOs") deviceOs:String,
                             @Query("deviceModel") deviceModel:String,
                             @Query("appVersion") appVersion:String,
                             @Query("description") description:String,
                             @Query("fileToken") fileToken:String): Response<FeedBackResponse>

    @PUT(EndPoints.MEDIA_CALLS_ENDPOINT)
    suspend fun sendGroupCallLogAsync(@Body params: HashMap<String, Any>): Response<CallLogUpdateResponse>

    /**
     * Returns the parsed body instead of Response, so a non-2xx status makes the suspend call
     * throw HttpException instead of returning.
     */
    @GET(EndPoints.GET_ROOM_DETAILS_ENDPOINT)
    suspend fun getRoomDetails(@Query("roomLink") roomLink: String): GetRoomDetailsResponse

    @POST(EndPoints.CREATE_ROOM_FOR_MEET_ENDPOINT)
    suspend fun createMeetLink(): Response<CreateMeetLinkResponse>

    @PUT(EndPoints.CALLS_ENDPOINT)
    suspend fun sendCallLog(@Body params: HashMap<String, Any>): Response<CallLogUpdateResponse>

    /**
     * Like getRoomDetails, a non-2xx status surfaces as a thrown HttpException, not as a value the
     * caller can inspect.
     */
    @POST(EndPoints.VALIDATE_CALLS_ENDPOINT)
    suspend fun validateCall(@Body body: ValidateCallRequest): ValidateCallApiResponse

    @PUT(EndPoints.FIREBASE_TOKEN_ENDPOINT)
    suspend fun updateFirebaseToken(@Body params: HashMap<String,String>): Response<DefaultResponse>

    @POST(EndPoints.REFRESH_TOKEN_ENDPOINT)
    suspend fun refreshAuthToken(@Body params: RefreshAuthTokenRequest): Response<RefreshAuthTokenResponse>

    @POST(EndPoints.DELETE_ACCOUNT_ENDPOINT)
    suspend fun deleteAccount(@Body params: DeleteAccountRequest): Response<DeleteAccountResponse>

    @POST(EndPoints.FETCH_CHAT_SUMMARY_ENDPOINT)
    suspend fun fetchChatSummary(@Body params: ChatSummaryRequestModel): Response<ChatSummaryResponse>

    @POST(EndPoints.MODERATION_REPORT)
    suspend fun reportUserOrGroup(@Body params: ReportUser): Response<RegisterConfigResponse>

    /**
     * Literal path relative to the base URL, not taken from EndPoints.
     */
    @POST("media/forward")
    suspend fun forwardMessages(@Body params: ForwardRequestModel): Response<ForwardResponse>

    @POST(EndPoints.UPDATE_MUTE_STATUS)
    suspend fun updateMuteStatus(@Body params: MuteStatusRequestModel): Response<MuteUsersDetailsResponse>

    /**
     * Takes a Gson JsonObject, so the caller supplies arbitrary JSON and the converter writes it
     * as the body.
     */
    @PUT(EndPoints.UPDATE_META_DATA)
    suspend fun updateMetaData(@Body params: JsonObject): Response<ResponseBody>

    /**
     * The raw ResponseBody must be parsed and closed by the caller.
     */
    @POST(EndPoints.CREATE_TOPIC)
    suspend fun createTopic(@Body metaData: RequestTopicCreationModel): Response<ResponseBody>


}
