/*
 * Declares the server endpoints as Retrofit methods, built once by HttpRetrofitManager, with Gson
 * decoding replies into the declared types. Methods returning Call are run by their callers with
 * execute or enqueue. Those returning Observable or Single are adapted by
 * RxJava2CallAdapterFactory and send the request on subscription, which is how the models hand
 * them to Requests.run and how DataManager maps getSpeakRank's reply. Query values are
 * percent-encoded unless marked encoded, and a null value drops its parameter.
 */
package com.garderel.jplistensimple.network.retrofit;

import com.example.oralshow.entity.UpdateScoreEntity;
import com.garderel.jplistensimple.entity.AliPaySignData;
import com.garderel.jplistensimple.entity.CancalAccountBean;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.entity.EverydaySentenceDayBean;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.entity.MergeAudiosResponse;
import com.garderel.jplistensimple.entity.PublishRecordResponse;
import com.garderel.jplistensimple.entity.OrderGenerateWeiXinRequest;
import com.garderel.jplistensimple.entity.RegistBean;
import com.garderel.jplistensimple.entity.ServerQQ;
import com.garderel.jplistensimple.entity.TongjiListenRes;
import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.entity.VertifyPhoneNumRes;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.mvp.model.bean.AdEntryBean;
import com.garderel.jplistensimple.mvp.model.bean.AppCheckResponse;
import com.garderel.jplistensimple.mvp.model.bean.CollectBean;
import com.garderel.jplistensimple.mvp.model.bean.DomainBean;
import com.garderel.jplistensimple.mvp.model.bean.NewCollectBean;
import com.garderel.jplistensimple.mvp.model.bean.UCollectBean;
import com.garderel.jplistensimple.mvp.model.bean.UserBean10009;
import com.garderel.jplistensimple.mvp.model.bean.WordPdfBean;
import com.garderel.jplistensimple.network.Rxjava.DataManager;
import com.garderel.jplistensimple.rank.SpeakWorkPresenter;
import com.garderel.jplistensimple.rank.bean.SpeakRank;
import com.garderel.jplistensimple.rank.bean.StudyRankInfo;
import com.garderel.jplistensimple.rank.bean.TestRankInfo;
import com.garderel.jplistensimple.statistics.bean.TongjiSpeakRes;
import com.garderel.jplistensimple.statistics.bean.TongjiWordRes;
import com.garderel.jplistensimple.util.ThesaurusCheckAndUpdateUtil;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server requests. Each takes the full URL first.
 */
public interface RetrofitService {
    /**
     * The username is sent as given, without percent-encoding, so a caller must encode it first; x
     * carries the longitude and y the latitude.
     */
    @GET
    Call<LoginResponse> login(@Url String url, @Query("protocol") String protocol,
                              @Query(value = "username", encoded = true) String username,
                              @Query("password") String password, @Query("sign") String sign,
                              @Query("format") String format, @Query("appid") String appid,
                              @Query("x") String longitude, @Query("y") String latitude);

    /**
     * Follows the same encoded-username rule as login, without appid or location.
     */
    @GET
    Call<CancalAccountBean> cancalAccount(@Url String url, @Query("protocol") String protocol,
                                          @Query(value = "username", encoded = true) String username,
                                          @Query("password") String password, @Query("sign") String sign,
                                          @Query("format") String format);

    /**
     * Takes the whole request, query included, in the url; nothing is added to it.
     */
    @GET
    Call<RegistBean> registByEmail(@Url String url);

    /**
     * Unlike login, the username here is percent-encoded by Retrofit; mobile, platform and app are
     * sent as further queries.
     */
    @GET
    Call<RegistBean> regist(@Url String url, @Query("protocol") String protocol, @Query("username") String username,
                            @Query("password") String password, @Query("sign") String sign,
                            @Query("format") String format, @Query("platform") String platform,
                            @Query("app") String app, @Query("mobile") String mobile);

    /**
     * The phone value is percent-encoded and sent as the only query.
     */
    @GET
    Call<VertifyPhoneNumRes> vertifyPhoneNum(@Url String url, @Query("phone") String phone);

    /**
     * Adds protocol to the nine fields of QuickRegistrationContract.register; the int type and sex
     * are always sent, while a null String field is dropped.
     */
    @GET
    Observable<UserBean10009> quickRegister(@Url String url, @Query("protocol") String protocol,
                                            @Query("type") int type, @Query("appVersion") String appVersion,
                                            @Query("nickName") String nickName, @Query("password") String password,
                                            @Query("account") String account, @Query("sex") int sex,
                                            @Query("platform") String platform, @Query("extra") String extra,
                                            @Query("uid") String uid);

    /**
     * Gson decodes a JSON array into the list of entries; adSource is an int and so is always
     * present.
     */
    @GET
    Observable<List<AdEntryBean>> getAdEntryAll(@Url String url, @Query("type") String type,
                                                @Query("adSource") int adSource, @Query("version") String version);

    /**
     * Only token and sign are sent, and both are percent-encoded.
     */
    @GET
    Observable<AppCheckResponse> getRegisterAll(@Url String url, @Query("token") String token, @Query("sign") String sign);

    /**
     * Sends version and appversion as separate queries beside the int type.
     */
    @GET
    Observable<DomainBean> getDomain(@Url String url, @Query("type") int type, @Query("version") String version,
                                     @Query("appversion") String appversion);

    /**
     * The parameter order matches UserInfoContract's getUserInfo, so the models pass their
     * arguments straight through.
     */
    @GET
    Observable<UserInfoResponse> getUserInfo(@Url String url, @Query("platform") String platform,
                                             @Query("format") String format, @Query("appid") String appid,
                                             @Query("protocol") String protocol, @Query("id") String id,
                                             @Query("myid") String myid, @Query("sign") String sign);

    /**
     * The reply is wrapped in GeneralResponce, with ServerQQ as its payload type.
     */
    @GET
    Call<GeneralResponce<ServerQQ>> getServerQQ(@Url String url, @Query("appid") String appid);

    /**
     * Only WIDbody and WIDsubject skip percent-encoding, so callers must encode those two
     * themselves, for example text with spaces; the Java names appid, uid and money are sent as
     * app_id, userId and WIDtotal_fee.
     */
    @GET
    Call<AliPaySignData> getAliPaySign(@Url String url, @Query("app_id") String appid, @Query("userId") String uid,
                                       @Query("code") String code, @Query("WIDtotal_fee") String money,
                                       @Query("amount") String amount, @Query("product_id") String productId,
                                       @Query(value = "WIDbody", encoded = true) String body,
                                       @Query(value = "WIDsubject", encoded = true) String subject);

    @FormUrlEncoded
    @POST
    Call<AliPaySignData> notifyPay(@Url String url, @Field("data") String result);

    /**
     * The whole request, query included, comes in the url.
     */
    @GET
    Call<OrderGenerateWeiXinRequest> getPayWeixinInfo(@Url String url);

    /**
     * Each map entry becomes one multipart part named by its key, so the caller chooses the part
     * names and content types through the RequestBody values.
     */
    @Multipart
    @POST
    Call<EvaluteRecordResponse> uploadSingleFile(@Url String url, @PartMap Map<String, RequestBody> params);

    /**
     * Returns ThesaurusCheckAndUpdateUtil's VersionReply for one int level; getLevelWords takes
     * the same level.
     */
    @GET
    Call<ThesaurusCheckAndUpdateUtil.VersionReply> getWordVersion(@Url String url, @Query("level") int level);

    @GET
    Call<ThesaurusCheckAndUpdateUtil.WordsReply> getLevelWords(@Url String url, @Query("level") int level);

    /**
     * userId is sent as a String here, while getWordToPDF sends it as an int.
     */
    @GET
    Call<GeneralResponce<Word>> getCollectWords(@Url String url, @Query("userId") String userId);

    /**
     * The type goes out as given; WordAllListPresenter treats "del" as a removal and reads only
     * the reply's result.
     */
    @GET
    Observable<GeneralResponce<Object>> updateWordCollect(@Url String url, @Query("userId") String userId,
                                                          @Query("wordId") String wordId, @Query("type") String type,
                                                          @Query("appid") String appId);

    /**
     * Gson decodes the reply into WordPdfBean, which is read for its result and filePath.
     */
    @GET
    Observable<WordPdfBean> getWordToPDF(@Url String url, @Query("userId") int userId, @Query("artifact") String artifact,
                                         @Query("bookVersion") String bookVersion);

    /**
     * The date is sent exactly as the caller formats it.
     */
    @GET
    Call<EverydaySentenceDayBean> getDaySentence(@Url String url, @Query("date") String date);

    /**
     * Returns the raw body, which Retrofit's built-in converter hands over without Gson; EndFlg,
     * TestNumber and rewardVersion are ints and always sent, and the capitalised names go out
     * exactly as written.
     */
    @GET
    Observable<ResponseBody> updateStudyRecord(@Url String url, @Query("format") String format, @Query("uid") String uid,
                                               @Query("BeginTime") String beginTime, @Query("EndTime") String endTime,
                                               @Query("Lesson") String lessonType, @Query("TestMode") String testMode,
                                               @Query("TestWords") String testWords, @Query("platform") String platform,
                                               @Query("appId") String appId, @Query("DeviceId") String deviceId,
                                               @Query("LessonId") String lessonId, @Query("sign") String sign,
                                               @Query("EndFlg") int endFlg, @Query("TestNumber") int testNumber,
                                               @Query("rewardVersion") int rewardVersion);

    /**
     * Decodes into UpdateScoreEntity, which HomeLessonContract passes to the view together with
     * the lesson and its row position.
     */
    @GET
    Observable<UpdateScoreEntity> spendScore(@Url String url, @Query("step") int step, @Query("resultType") int resultType,
                                             @Query("resultDesc") String resultDesc, @Query("version") String version,
                                             @Query("userId") String userId, @Query("voaId") String voaId);

    /**
     * Both uid (an int) and userId (a String) are sent; page and pageSize pick the page.
     */
    @GET
    Observable<CollectBean> getCollectLessons(@Url String url, @Query("uid") int uid, @Query("version") String version,
                                              @Query("userId") String userId, @Query("page") int page,
                                              @Query("pageSize") int pageSize);

    /**
     * The Java parameter uid is sent under the name userId.
     */
    @GET
    Observable<NewCollectBean> getCollect(@Url String url, @Query("userId") String uid, @Query("token") String token,
                                          @Query("version") String version, @Query("flag") int flag,
                                          @Query("flag1") int flag1, @Query("limit") int limit);

    /**
     * The Java parameter extra is sent as topic; categoryId and funId are ints and always present.
     */
    @GET
    Observable<UCollectBean> updateCollect(@Url String url, @Query("userId") String userId, @Query("voaId") String voaId,
                                           @Query("categoryId") int categoryId, @Query("topic") String extra,
                                           @Query("funId") int funId, @Query("type") String type,
                                           @Query("token") String token);

    /**
     * topic and audios are both single strings, percent-encoded by Retrofit.
     */
    @GET
    Call<MergeAudiosResponse> mergeAudios(@Url String url, @Query("topic") String topic, @Query("audios") String audios);

    /**
     * The whole publish request is built into the url.
     */
    @GET
    Call<PublishRecordResponse> publishRecord(@Url String url);

    /**
     * The Java names map to different query names: voaId goes out as idindex and category as srid.
     */
    @GET
    Observable<SpeakWorkPresenter.CreditReply> addCredit(@Url String url, @Query("uid") int uid, @Query("idindex") int voaId,
                                                         @Query("srid") int category);

    /**
     * The only Single here; DataManager maps its reply to a Pair of the page and the user's own
     * entry. The query name is the lowercase topicid.
     */
    @GET
    Single<DataManager.RankReply<SpeakRank>> getSpeakRank(@Url String url, @Query("uid") int uid, @Query("type") String type,
                                                          @Query("topicid") int topicId, @Query("start") int start,
                                                          @Query("total") int total, @Query("topic") String topic);

    /**
     * The statistics requests take the whole URL, query included.
     */
    @GET
    Call<TongjiSpeakRes> getTongjiSpeak(@Url String url);

    @GET
    Call<TongjiListenRes> getTongjiListen(@Url String url);

    @GET
    Call<TongjiWordRes> getTongjiWord(@Url String url);

    /**
     * Unlike getSpeakRank, this returns a Call of the raw RankReply, so the caller reads its data
     * and mine without DataManager's mapping.
     */
    @GET
    Call<DataManager.RankReply<SpeakRank>> getSpeakDayRank(@Url String url, @Query("type") String type,
                                                           @Query("uid") int uid, @Query("date") String date);

    /**
     * Has the same RankReply shape, typed with StudyRankInfo entries.
     */
    @GET
    Call<DataManager.RankReply<StudyRankInfo>> getStudyDayRank(@Url String url, @Query("type") String type,
                                                               @Query("uid") int uid, @Query("date") String date);

    /**
     * Has the same shape again, with TestRankInfo entries.
     */
    @GET
    Call<DataManager.RankReply<TestRankInfo>> getTestDayRank(@Url String url, @Query("type") String type,
                                                             @Query("uid") int uid, @Query("date") String date);
}
