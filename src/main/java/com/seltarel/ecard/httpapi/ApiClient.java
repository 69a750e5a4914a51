/*
 * Sends the app's server requests through one shared OkHttp client and its Retrofit RetrofitApi,
 * which are built on the first getInstance call. Each request method fills a string map of
 * parameters, usually with the current session token, and passes it to the matching RetrofitApi
 * method. enqueueCall then runs the call asynchronously and reports to an ApiCallback through
 * RetrofitCallbackAdapter. Most methods put a signature into the map last, and password fields go
 * through CommonUtils.encryptPassword first. downloadApk uses the same client for the app package,
 * and writeResponseToFile saves it to disk while reporting to a DownloadListener.
 */
package com.seltarel.ecard.httpapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.ImageView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.model.CardModel;
import com.seltarel.ecard.model.CardTypeModel;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.model.UserBean;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.RequestUtils;
import com.kingdom.recharge.CardPublicMessage;
import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ApiClient {
    /**
     * These static fields are written only by getInstance and createRetrofit, so every request
     * method depends on getInstance having run at least once.
     */
    private static ApiClient instance = null;
    private static Retrofit retrofit;
    private static RetrofitApi api;

    /**
     * The singleton is built lazily, and createRetrofit runs only when the instance is first
     * created. Later calls reuse the client and api objects already built.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            createRetrofit();
        }
        return instance;
    }

    /**
     * Retrofit and downloadApk share this client, so both get the same timeouts and logging
     * interceptor.
     */
    private static OkHttpClient httpClient;


    /**
     * Builds the OkHttp client, the Retrofit instance and the RetrofitApi proxy, in that order,
     * because each needs the one before it. It reads MyApplication for the debuggable flag, so the
     * application object must already exist. Calling it again replaces all three static fields.
     */
    public static void createRetrofit() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies hold tokens and password hashes: they are logged only by a debuggable (debug) build.
        boolean debuggable = (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connecting, writing and reading each time out after 15 seconds.
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(loggingInterceptor);
        httpClient = clientBuilder.build();

        // The Gson converter parses every JSON reply into the LBaseModel type that the RetrofitApi
        // calls return.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://ecard.example/ecard-iapp/")
                .client(httpClient)  //okHttpClient
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

        api = retrofit.create(RetrofitApi.class);
    }

    /**
     * Fetches the package without Retrofit and with no parameters or token. OkCallbackAdapter
     * handles the response and receives this client, the context and the listener.
     */
    public void downloadApk(final Context context, final DownloadListener callback) {
        String apkUrl = "https://ecard.example/ecard-iapp//downLoadApk";

        Request request = new Request.Builder().url(apkUrl).build();
        httpClient.newCall(request).enqueue(new OkCallbackAdapter(this, context, callback));
    }

    /**
     * Picasso shows the progress drawable in the ImageView until the image at url has loaded.
     */
    public void loadImage(Context context, final String url, ImageView ivImage) {
        Picasso.with(context).load(url)
                .placeholder(R.drawable.progress_drawable)
                .into(ivImage);
    }

    /**
     * Copies the body into the file at CommonUtils.getApkPath, reporting progress as it goes. It
     * calls onDownloaded only after every byte is written and flushed, and calls onFailure on any
     * IOException.
     */
    public void writeResponseToFile(Context context, ResponseBody body, DownloadListener callback) {
        String apkPath = CommonUtils.getApkPath(context);
        File apkFile = new File(apkPath);

        long currentLength = 0;
        long contentLength = 0;
        // Reads and writes in 4 KiB chunks.
        byte[] bytes = new byte[1024 * 4];

        InputStream is = null;
        FileOutputStream os = null;

        try {
            contentLength = body.contentLength();
            is = body.byteStream();
            // Without append mode this stream truncates any file already at that path.
            os = new FileOutputStream(apkFile);

            int readLength = 0;
            long lastCurrent = currentLength;
            while ((readLength = is.read(bytes)) != -1) {
                currentLength += readLength;
                os.write(bytes, 0, readLength);
                // Gives the percent downloaded since the last report, using integer division. For
                // example, with contentLength 1,000,000 and 4,096-byte reads, five reads add
                // 20,480 bytes. That gives 2,048,000 / 1,000,000 = 2, which is above 1, so a
                // report is sent and lastCurrent moves up.
                long progress = (currentLength - lastCurrent) * 100 / contentLength;
                // The equality check forces a report on the last chunk, even when less than 2
                // percent has arrived since the previous report.
                if (progress > 1 || currentLength == contentLength) {
                    callback.onProgress(currentLength, contentLength);
                    lastCurrent = currentLength;
                }
            }
            os.flush();

            // onDownloaded may throw IOException. That exception lands in the catch below, so the
            // listener then gets onFailure as well.
            callback.onDownloaded(apkFile);
        } catch (IOException e) {
            // The listener gets a fixed message, not the exception's details.
            callback.onFailure("下载失败");
        } finally {
            // Both streams are closed whether the copy succeeded or failed, and errors while
            // closing are ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Sends an empty map, with no token and no signature.
     */
    public void getAreaList(ApiCallback callback) {
        HashMap<String, String> param = new HashMap<>();
        Call<LBaseModel> call = api.area_list(param);
        enqueueCall(call, callback);
    }

    /**
     * DEVNO is filled from the card type's TDEVNO, and the order supplies both the order number
     * and the fee. BusinessType and AgentNO are sent blank.
     */
    public void cancelApply(CardTypeModel cardTypeModel, Order order,
                            ApiCallback callback) {
        Map<String, String> param = new HashMap<>();

        param.put("orderNo", order.orderNo);
        param.put("DEVNO", cardTypeModel.TDEVNO);
        param.put("BusinessType", "");
        param.put("DEVCount", cardTypeModel.DEVCount);
        param.put("CARDNO", cardTypeModel.CARDNO);
        param.put("FEE", order.amount);
        param.put("AgentNO", "");
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        // The map is passed to encryptParams as filled at this point, so every other field must be
        // put before the signature, as each signed method here does.
        param.put("signature", RequestUtils.encryptParams(param));

        Call<LBaseModel> call = api.cancelApply(param);
        enqueueCall(call, callback);
    }

    /**
     * Combines four sources: the order, the card details read into CardModel, the init info from
     * recharge setup, and the confirm info from the card write. The confirm info's values win
     * where the rules below pick them.
     */
    public void confirmCardCharge(CardTypeModel cardTypeModel, Order order, String channelType,
                                  CardModel cardModel,
                                  RechargeInitInfo rechargeInitInfo,
                                  RechargeConfirmInfo rechargeConfirmInfo,
                                  ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", order.orderNo);
        param.put("amount", order.amount);
        param.put("card_trade_channel", channelType);
        param.put("CardType", "");
        param.put("DEVNO", cardModel.DEVNO);
        param.put("SerialNum", cardModel.SerialNum);
        param.put("DEVCount", cardModel.DEVCount);
        param.put("DotNO", cardTypeModel.DOTNO);
        param.put("AgentNO", "");
        param.put("CARDNO", cardModel.CARDNO);
        param.put("CMain", rechargeInitInfo.getCMAIN());
        param.put("SMain", rechargeInitInfo.getSMAIN());
        // The confirm info's LCOUNT is used only when WRITESTATUS is "0" and that LCOUNT is
        // non-empty. For example, WRITESTATUS "0" with LCOUNT "12" sends "12", while WRITESTATUS
        // "1" sends the init info's LCOUNT.
        String lcount = rechargeConfirmInfo.getWRITESTATUS().equals("0")
                && !CommonUtils.isNullOrEmpty(rechargeConfirmInfo.getLCOUNT())
                ? rechargeConfirmInfo.getLCOUNT() : rechargeInitInfo.getLCOUNT();
        param.put("LCOUNT", lcount);
        param.put("CCOUNT", rechargeInitInfo.getCCOUNT());
        param.put("TIM", cardModel.TIM);
        param.put("BusinessType", "");
        param.put("PaymentT", "");
        param.put("FEE", rechargeInitInfo.getFEE());

        String bal = rechargeConfirmInfo.getBAL();
        // BAL falls back to the init info's balance when the confirm info's BAL is null or empty.
        param.put("BAL", CommonUtils.isNullOrEmpty(rechargeConfirmInfo.getBAL())
                ? rechargeInitInfo.getBAL() : bal);
        param.put("TAC", rechargeConfirmInfo.getTAC());
        param.put("WriteSTATUS", rechargeConfirmInfo.getWRITESTATUS());
        param.put("Operator", cardTypeModel.OPERATOR);
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("signature", RequestUtils.encryptParams(param));

        Call<LBaseModel> call = api.confirmCardCharge(param);
        enqueueCall(call, callback);
    }

    /**
     * Requests a recharge using values from the card type and the recharge init info, including
     * MAC1, Random and Overdraft.
     */
    public void applyCardCharge(CardTypeModel cardTypeModel, Order order,
                                String channelType,
                                RechargeInitInfo rechargeInitInfo,
                                ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNo", order.orderNo);
        param.put("amount", order.amount);
        param.put("card_trade_channel", channelType);
        param.put("CardType", "");
        param.put("DEVNO", cardTypeModel.TDEVNO);
        param.put("DEVCount", cardTypeModel.DEVCount);
        // DEVNO and TDEVNO both carry the card type's TDEVNO.
        param.put("TDEVNO", cardTypeModel.TDEVNO);
        param.put("DotNO", cardTypeModel.DOTNO);
        param.put("AgentNO", "");
        param.put("CARDNO", rechargeInitInfo.getCARDNO());
        param.put("PHYNO", rechargeInitInfo.getPHYNO());
        param.put("CMain", rechargeInitInfo.getCMAIN());
        param.put("SMain", rechargeInitInfo.getSMAIN());
        param.put("BDEVNO", rechargeInitInfo.getBDEVNO());
        param.put("BTIM", rechargeInitInfo.getBTIM());
        param.put("Random", rechargeInitInfo.getRANDOM());
        param.put("LCOUNT", rechargeInitInfo.getLCOUNT());
        param.put("CCOUNT", rechargeInitInfo.getCCOUNT());
        param.put("BusinessType", "");
        param.put("PaymentT", "");
        param.put("FEE", rechargeInitInfo.getFEE());
        param.put("BAL", rechargeInitInfo.getBAL());
        param.put("MAC1", rechargeInitInfo.getMAC1());
        param.put("Operator", cardTypeModel.OPERATOR);
        param.put("CityNO", cardTypeModel.CITYNO);
        param.put("FEEType", "");
        param.put("Overdraft", rechargeInitInfo.getOVERDRAFT());
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("signature", RequestUtils.encryptParams(param));

        Call<LBaseModel> call = api.cardChargeApply(param);
        enqueueCall(call, callback);
    }

    /**
     * Sends no signature, and merchantType and placeSectionNo are fixed at "01" and "00".
     */
    public void getCardType(CardPublicMessage cardPublicMessage, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", MyApplication.getInstance().getSessionId());
        params.put("CARDNO", cardPublicMessage.getCARDNO());
        params.put("CityNO", cardPublicMessage.getCITYNO());
        params.put("merchantType", "01");
        params.put("placeSectionNo", "00");
        Call<LBaseModel> call = api.getCardTypeModel(params);
        enqueueCall(call, callback);
    }

    public void confirmRecommend(String data, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", MyApplication.getInstance().getSessionId());
        params.put("reply_content", data);
        params.put("signature", RequestUtils.encryptParams(params));
        Call<LBaseModel> call = api.comfirmRecommend(params);
        enqueueCall(call, callback);
    }

    /**
     * Unlike the methods that read the session from MyApplication, the three bind methods take the
     * token from the caller.
     */
    public void bindCardByCardNo(String tokenId, String cardNo,   ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("cardNo", cardNo);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.bindCardByCardNo(param);
        enqueueCall(call, callback);
    }

    public void bindCardByIdentity(String tokenId, String identity, String cardNo, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("identity", identity);
        param.put("cardNo", cardNo);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.bindCardByIdentity(param);
        enqueueCall(call, callback);
    }

    public void bindCardByPhone(String tokenId, String phone, String codeNum, String cardNo, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("phone", phone);
        param.put("aCode", codeNum);
        param.put("cardNo", cardNo);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.bindCardByPhone(param);
        enqueueCall(call, callback);
    }

    /**
     * Every request method funnels through here. The adapter gets this client and the caller's
     * callback, and the call runs asynchronously.
     */
    public void enqueueCall(Call<LBaseModel> call, ApiCallback callback) {
        call.enqueue(new RetrofitCallbackAdapter(this, callback));
    }

    /**
     * Sends only the session token, with no signature.
     */
    public void checkForUpdate(ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        Call<LBaseModel> call = api.checkForUpdate(param);
        enqueueCall(call, callback);
    }

    public void deleteRecommend(String recommendId, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("recommend_id", recommendId);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.delRecommend(param);
        enqueueCall(call, callback);
    }

    public void getCardDetail(String tokenId, String cardNo, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("cardNo", cardNo);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.cardDetail(param);
        enqueueCall(call, callback);
    }

    /**
     * Resets a password by login name and SMS code. No session token is sent, so the user need not
     * be logged in.
     */
    public void findPassBySms(String loginName, String codeNum, String newPass, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("login_name", loginName);
        param.put("aCode", codeNum);
        param.put("encypt", "1");
        // The new password is passed through encryptPassword before it enters the map, so the
        // signature covers the encrypted value and not the raw one.
        param.put("newPass", CommonUtils.encryptPassword(newPass));
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.findPassBySMS(param);
        enqueueCall(call, callback);
    }

    /**
     * The dotted keys, such as branchType.id, are sent as they stand, with no token or signature.
     */
    public void getInfoList(String branchTypeId, String branchAreaId, String pageNo, String pageSize,
                            ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("branchType.id", branchTypeId);
        param.put("branchArea.id", branchAreaId);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        Call<LBaseModel> call = api.info_list(param);
        enqueueCall(call, callback);
    }

    public void getBalance(ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.getBalance(param);
        enqueueCall(call, callback);
    }

    public void getBoundCards(String tokenId, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.getBindedCard(param);
        enqueueCall(call, callback);
    }

    public void getChargeDetails(String start, String cardNo, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("card_no", cardNo);
        param.put("start", start);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.chargeDetails(param);
        enqueueCall(call, callback);
    }

    public void getRecommend(String replyId, String pageNo, String pageSize, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("reply_id", replyId);
        param.put("page_no", pageNo);
        param.put("page_size", pageSize);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.getRecommend(param);
        enqueueCall(call, callback);
    }

    /**
     * The raw password never enters the map. Only the value from encryptPassword is sent, together
     * with encypt set to "1".
     */
    public void login(String loginName, String phone, String loginId, String password, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("login_name", loginName);
        param.put("phone", phone);
        param.put("login_id", loginId);
        param.put("encypt", "1");
        param.put("password", CommonUtils.encryptPassword(password));
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.login(param);
        enqueueCall(call, callback);
    }

    /**
     * The map is empty, so the call carries no token and no signature.
     */
    public void getPublicKey(ApiCallback callback) {
        Call<LBaseModel> call = api.getPublicKey(new HashMap<>());
        enqueueCall(call, callback);
    }

    public void getOrders(String cardTradeType, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("card_trade_type", cardTradeType);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.getOrders(param);
        enqueueCall(call, callback);
    }

    public void confirmDeleteAccount(String tokenId, String password, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("encypt", "1");
        param.put("password", CommonUtils.encryptPassword(password));
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.comfirmDeleteAccount(param);
        enqueueCall(call, callback);
    }

    public void getRecommendReply(String recommendId, String pageNo, String pageSize, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("recommend_id", recommendId);
        param.put("page_no", pageNo);
        param.put("page_size", pageSize);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.getRecommendReply(param);
        enqueueCall(call, callback);
    }

    public void getTypeList(ApiCallback callback) {
        HashMap<String, String> param = new HashMap<>();
        Call<LBaseModel> call = api.type_list(param);
        enqueueCall(call, callback);
    }

    /**
     * Uses the caller's token rather than the stored session id.
     */
    public void logout(String tokenId, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.logout(param);
        enqueueCall(call, callback);
    }

    /**
     * Reads the account id, login name and phone from MyApplication's UserBean, so it expects a
     * logged-in user object to be present.
     */
    public void confirmRecommendReply(String recommendId, String content, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        UserBean user = MyApplication.getInstance().getUserBean();
        param.put("acc_id", user.id);
        param.put("login_name", user.login_name);
        param.put("phone", user.phone);
        param.put("recommend_id", recommendId);
        param.put("content", content);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.comfirmRecommendReply(param);
        enqueueCall(call, callback);
    }

    public void modifyPassword(String tokenId, String oldPass, String newPass, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("encypt", "1");
        param.put("oldpass", CommonUtils.encryptPassword(oldPass));
        param.put("newpass", CommonUtils.encryptPassword(newPass));
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.modfiyPass(param);
        enqueueCall(call, callback);
    }

    public void refund(String orderNo, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", MyApplication.getInstance().getSessionId());
        param.put("orderNo", orderNo);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.refund(param);
        enqueueCall(call, callback);
    }

    public void countAppActivities(String appId, String accessType, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("app_id", appId);
        // This line logs the app id at info level in every build, unlike the interceptor, whose
        // body logging depends on the debuggable flag.
        Log.i("MyApplication===>", "app_id===>" + appId);
        param.put("access_type", accessType);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.countAppActivities(param);
        enqueueCall(call, callback);
    }

    /**
     * Signed but sent without a session token.
     */
    public void getProductCenter(String type, String pageNo, String pageSize, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("page_no", pageNo);
        param.put("page_size", pageSize);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.product_center(param);
        enqueueCall(call, callback);
    }

    /**
     * Sends only the login name and the signature, with no session token.
     */
    public void sendVerifyCode(String loginName, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("login_name", loginName);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.sendACode(param);
        enqueueCall(call, callback);
    }

    /**
     * Needs both the caller's token and the encrypted password.
     */
    public void freezeAccount(String password, String tokenId, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("encypt", "1");
        param.put("password", CommonUtils.encryptPassword(password));
        param.put("tokenId", tokenId);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.freezeAccount(param);
        enqueueCall(call, callback);
    }

    public void register(String loginName, String password, String codeNum, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("login_name", loginName);
        param.put("encypt", "1");
        param.put("password", CommonUtils.encryptPassword(password));
        param.put("aCode", codeNum);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.register(param);
        enqueueCall(call, callback);
    }

    public void modifyName(String loginName, String tokenId, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("login_name", loginName);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.modfiyName(param);
        enqueueCall(call, callback);
    }

    /**
     * Identified by login name and encrypted password alone, with no session token.
     */
    public void unfreezeAccount(String loginName, String password, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("login_name", loginName);
        param.put("encypt", "1");
        param.put("password", CommonUtils.encryptPassword(password));
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.unFreezeAccount(param);
        enqueueCall(call, callback);
    }

    public void unbindCard(String tokenId, String cardNo, ApiCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("cardNo", cardNo);
        param.put("signature", RequestUtils.encryptParams(param));
        Call<LBaseModel> call = api.unbindcard(param);
        enqueueCall(call, callback);
    }

}
