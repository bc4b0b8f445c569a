/*
 * Declares the backend's REST endpoints as a Retrofit interface, covering login and password
 * reset, chats, people and followers, the feed, posts and comments, profile settings, and vacancy
 * search. Retrofit builds the implementation from the annotations, and each method blocks until
 * the server answers and returns the Gson-parsed response object. Most calls pass the access token
 * as a query parameter, while a few form-encoded ones send it as a form field instead. The
 * interface holds no state, so calls can be made in any order once a token exists.
 */
package com.norroria.tutjdut.RestCore;

import com.norroria.tutjdut.RestCore.RequestBodyObjects.PostBody;
import com.norroria.tutjdut.RestCore.RequestBodyObjects.RegisterBody;
import com.norroria.tutjdut.RestCore.RequestBodyObjects.VacancySearchBody;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatInfoResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessageResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatMessagesResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ChatsResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.CheckCodeResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.CitiesResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.CommentResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.FriendAddedResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.ImageResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.LangResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.LocationResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.LoginResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.MeResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.NewsResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneNewsResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OneOrganizationResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.OnePeopleResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.PeopleResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.PrivacyResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.QuestionsInfoResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.RegisterResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.SimpleResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.SpecialitiesResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.StubResponse;
import com.norroria.tutjdut.RestCore.ResponseObjects.VacanciesResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedPath;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface TutjdutApi {

    @GET("/auth/token")
    LoginResponse getLoginByToken(@Query("access_token") String token, @Query("version") Integer version);

    /**
     * FormUrlEncoded sends every Field as an application/x-www-form-urlencoded body, which is why
     * such methods can have Field parameters while the others cannot.
     */
    @FormUrlEncoded
    @POST("/auth/login")
    LoginResponse postLogin(@Field("username") String login, @Field("password") String password, @Field("version") Integer version, @Field("client_id") String client_id);

    /**
     * The three password endpoints share the phone and code fields: reset starts from a username,
     * check-code verifies a phone and code pair, and set sends that same pair again together with
     * the new password.
     */
    @FormUrlEncoded
    @POST("/auth/password/check-code")
    CheckCodeResponse postCheckCode(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("/auth/password/reset")
    CheckCodeResponse postRetrySendSms(@Field("username") String login);

    @FormUrlEncoded
    @POST("/auth/password/set")
    CheckCodeResponse postSetPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    /**
     * Mixes the two transports: user_id and message go in the form body, while the token stays in
     * the query string.
     */
    @FormUrlEncoded
    @POST("/messages/send")
    ChatMessageResponse postChatMessage(@Field("user_id") String user_id, @Query("access_token") String token,
                                        @Field("message") String text);

    /**
     * With no token, the RegisterBody is serialized to JSON by the service's Gson converter and
     * sent as the whole request body.
     */
    @POST("/auth/register")
    RegisterResponse postRegister(@Body RegisterBody registerBody);

    @GET("/people/{user_id}/friends")
    PeopleResponse getFriends(@Path("user_id") String user_id, @Query("access_token") String token);

    @POST("/people/{user_id}/follow")
    FriendAddedResponse postAddToFriends(@Path("user_id") String user_id, @Query("access_token") String token);

    @DELETE("/people/{user_id}/follow")
    SimpleResponse deleteUnfollowFromFriends(@Path("user_id") String user_id, @Query("access_token") String token);

    @GET("/feed")
    NewsResponse getFeed(@Query("access_token") String token);

    @GET("/me/followers/requested")
    PeopleResponse getFriendsRequests(@Query("access_token") String token);

    @GET("/me/followers/declined")
    PeopleResponse getFriendsDeclined(@Query("access_token") String token);

    @GET("/people")
    PeopleResponse getPeople(@Query("access_token") String token);

    @GET("/messages/chats")
    ChatsResponse getChats(@Query("access_token") String token);

    @GET("/info/cities")
    CitiesResponse getCities(@Query("access_token") String token);

    @GET("/messages/{user_id}")
    ChatInfoResponse getChatInfo(@Path("user_id") String user_id, @Query("access_token") String token);

    @GET("/messages/{user_id}/history")
    ChatMessagesResponse getChatMessages(@Path("user_id") String user_id, @Query("access_token") String token);

    /**
     * EncodedPath inserts the value without URL-encoding, so a server-given link such as
     * messages/7/history keeps its slashes and yields GET /messages/7/history with the token
     * appended.
     */
    @GET("/{path}")
    ChatMessagesResponse getChatMessagesByLink(@EncodedPath("path") String path, @Query("access_token") String token);

    /**
     * Unlike the GET counterpart, this takes no token parameter, so only what the path itself
     * carries is sent along with the message field.
     */
    @FormUrlEncoded
    @POST("/{path}")
    ChatMessagesResponse postChatMessageByLink(@EncodedPath("path") String path, @Field("message") String text);

    @GET("/me/lang")
    LangResponse getMyLang(@Query("access_token") String token);

    @FormUrlEncoded
    @PUT("/me/lang")
    StubResponse putMyLanguage(@Field("lang") String lang,@Query("access_token") String token);

    @GET("/me/specialities")
    SpecialitiesResponse getMySpecialities(@Query("access_token") String token);

    /**
     * Multipart sends the TypedFile as a part named file, with its own content type; the token
     * stays in the query string.
     */
    @Multipart
    @POST("/me/avatar")
    ImageResponse updateAvatar(@Part("file") TypedFile file, @Query("access_token") String token);

    @Multipart
    @POST("/images")
    ImageResponse uploadImage(@Part("file") TypedFile file, @Query("access_token") String token);

    @GET("/posts/{post_id}")
    OneNewsResponse getPost(@Path("post_id") String post_id, @Query("access_token") String token);

    @DELETE("/posts/{post_id}")
    SimpleResponse deletePost(@Path("post_id") String post_id, @Query("access_token") String token);

    /**
     * The token comes first here, and the PostBody is sent as a JSON body.
     */
    @PUT("/posts/{post_id}")
    OneNewsResponse putPost(@Query("access_token") String token, @Path("post_id") String post_id, @Body PostBody body);

    /**
     * getSelf and getMe hit the same GET /me but parse the reply into two different response
     * types, so callers choose the model they need.
     */
    @GET("/me")
    MeResponse getSelf(@Query("access_token") String token);

    @GET("/me")
    OnePeopleResponse getMe(@Query("access_token") String token);

    /**
     * country_origin_id is a primitive int, so it is always sent and cannot be left out the way a
     * null String could.
     */
    @FormUrlEncoded
    @PUT("/me")
    OnePeopleResponse putMe(@Field("first_name") String first_name, @Field("last_name") String last_name, @Field("about") String about,
                           @Field("country_origin_id") int country_origin_id, @Field("gender") String gender, @Query("access_token") String token);

    @GET("/info/all")
    QuestionsInfoResponse getQuestionsInfo(@Query("access_token") String token);

    /**
     * A POST with no body; the ad id travels in the path and the token in the query.
     */
    @POST("/info/ads/{ads_id}/feedback")
    StubResponse postFeedback(@Path("ads_id") int ads_id, @Query("access_token") String token);

    /**
     * This overload and the form-encoded one below share the endpoint; this one sends the search
     * as JSON and the token in the query.
     */
    @POST("/vacancies/search")
    VacanciesResponse getVacancies(@Body VacancySearchBody body, @Query("access_token") String token);

    @GET("/vacancies/feedback")
    VacanciesResponse getFeedbacks(@Query("access_token") String token);

    /**
     * A List passed to a Field is expanded into one field per element, so speciality ids 3 and 5
     * become speciality_id=3&speciality_id=5; here the token is a form field.
     */
    @FormUrlEncoded
    @POST("/vacancies/search")
    VacanciesResponse getVacancies(@Field("access_token") String token, @Field("city_id") int city_id,
                                   @Field("limit") int limit, @Field("speciality_id") List<Integer> speciality_id);

    /**
     * Same search as above plus an offset for paging, with the token also sent as a form field.
     */
    @FormUrlEncoded
    @POST("/vacancies/search")
    VacanciesResponse getPrevVacancies(@Field("offset") int offset, @Field("city_id") int city_id,
                                   @Field("limit") int limit, @Field("speciality_id") List<Integer> speciality_id, @Field("access_token") String token);

    /**
     * A PUT with no body: only the path id and the token in the query identify the request.
     */
    @PUT("/vacancies/{vacancy_id}/feedback")
    StubResponse feedback(@Query("access_token") String token, @Path("vacancy_id")String vacancy_id);
    // страница с подробной информацией об организации
    @GET("/organizations/{organizationId}")
    OneOrganizationResponse getOrganizationById(@Path("organizationId") String organizationId);

    /**
     * The parameters are Integer wrappers rather than int, so callers may pass null for country,
     * offset or token.
     */
    @FormUrlEncoded
    @POST("/people/search")
    PeopleResponse postPeopleSimpleSearch(@Field("q") String q, @Field("country_origin_id") Integer country_origin_id
            , @Field("offset") Integer offset, @Field("access_token") String token);

    /**
     * The user id is an Integer bound into the path, and the token comes first in the parameter
     * list.
     */
    @GET("/people/{user_id}")
    OnePeopleResponse getOnePeople(@Query("access_token") String token, @Path("user_id") Integer user_id);

    /**
     * Coordinates go as double form fields while the token stays in the query.
     */
    @FormUrlEncoded
    @PUT("/me/location")
    LocationResponse putLocation(@Field("lat") double lat, @Field("lon") double lon, @Query("access_token") String token);

    @GET("/walls/{user_id}")
    NewsResponse getUserFeed(@Path("user_id") String user_id, @Query("access_token") String token);

    /**
     * Same endpoint as getFeed, with an extra before query value selecting which earlier page the
     * server returns.
     */
    @GET("/feed")
    NewsResponse getPrevFeed(@Query("before") int before, @Query("access_token") String token);

    @FormUrlEncoded
    @PUT("/me/password")
    StubResponse putPassword(@Field("old_password") String old_password, @Field("password") String password
            , @Query("access_token") String token);

    /**
     * The wall counterpart of getPrevFeed: the same before parameter is added to GET
     * /walls/{user_id}.
     */
    @GET("/walls/{user_id}")
    NewsResponse getPrevUserFeed(@Path("user_id") String user_id, @Query("before") int before, @Query("access_token") String token);

    @GET("/me/privacy")
    PrivacyResponse getPrivacy(@Query("access_token") String token);

    @FormUrlEncoded
    @PUT("/me/privacy")
    StubResponse putPrivacy(@Field("post") String post, @Field("see_location") String seeLocation, @Query("access_token") String token);

    /**
     * Gson writes the long array as a plain JSON array, for example [1,4], as the whole request
     * body.
     */
    @PUT("/me/specialities")
    StubResponse putMySpecialities(@Body long[] specialitiesIds, @Query("access_token") String token);

    /**
     * The path id names the wall being posted to, which need not be the caller's own; the content
     * is the JSON PostBody.
     */
    @POST("/walls/{user_id}")
    OneNewsResponse postNews(@Query("access_token") String token, @Path("user_id") String user_posted_id, @Body PostBody body);

    @FormUrlEncoded
    @POST("/posts/{post_id}/comments")
    CommentResponse sendComment(@Path("post_id") String post_id, @Query("access_token") String token, @Field("body") String body);

    /**
     * Both the post and the comment id are path segments, so deleting a comment requires knowing
     * its post.
     */
    @DELETE("/posts/{post_id}/comments/{comment_id}")
    StubResponse deleteComment(@Path("post_id") String post_id, @Path("comment_id") String comment_id, @Query("access_token") String token);
}
