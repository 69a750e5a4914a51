/*
 * Runs a stored-value card top-up screen. It reads a card over NFC or a Bluetooth reader, then
 * drives a server-backed charge through a chain of steps: read the card's public data, fetch the
 * card type, initialise the charge on the card, apply to the server, write the charge to the card,
 * and confirm the result with the server. Each step starts the next from its callback, and the
 * progress dialog is dismissed wherever the chain stops. The order, the last card message and the
 * card type live in fields that fragments reach through the host interface. A confirmation that
 * could not be delivered is stored, and it is sent before a new charge proceeds, whether it is
 * found at order upload or at card read.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.CancelApplyTask;
import com.seltarel.ecard.model.CardModel;
import com.seltarel.ecard.model.CardRechargeTask;
import com.seltarel.ecard.model.CardTypeModel;
import com.seltarel.ecard.model.ConfirmChargeType;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.recharge.BleRechargeHelper;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.recharge.SlotConfig;
import com.seltarel.ecard.ui.bluetooth.BlueToothActivity;
import com.seltarel.ecard.ui.recharge.contract.CardMessageListener;
import com.seltarel.ecard.ui.recharge.contract.RechargeHost;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.kingdom.recharge.CardPublicMessage;
import com.kingdom.recharge.NFCReader;
import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;
import com.kingdom.recharge.callback.RechargeListening;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the host contract so fragments can read the order and card message, register
 * listeners, go back, and trigger uploads and re-reads.
 */
public class RechargeActivity extends AppCompatActivity implements RechargeHost {

    /**
     * onActivityResult matches only the result code 2; the request code is not checked there.
     */
    public static final int REQUEST_CODE_RECHARGE = 1, RESULT_CODE_RECHARGE = 2;
    /**
     * The last card message read. The balance-limit checks in startCharge and
     * rechargeListeningInit use it, and fragments read it through getCardPublicMessage.
     */
    CardPublicMessage cardPublicMessage;
    private CardTypeModel cardTypeModel;
    /**
     * The NFC path needs both reader and isoDep. When reader is null, the methods below fall back
     * to the Bluetooth reader if it is connected.
     */
    private NFCReader reader;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Replaced by onActivityResult, startCardCharge, uploadConfirmCardCharge and
     * orderChargeSuccessed; getCardTypeModel parses its amount.
     */
    private Order order;//订单信息
    public String blueData_getCardPhysicsNo;

    /**
     * Static, so every instance shares it and each onCreate rebuilds it. Callbacks dismiss it
     * through dismissSafely wherever a step chain ends.
     */
    public static MyProgressDialog myProgressDialog;
    private IsoDep isoDep;

    /**
     * Created in initNFC during onCreate, before onResume and onPause use it.
     */
    private NfcForegroundHelper nfc;
    /**
     * Null until the first addActivityListener call.
     */
    ArrayList<CardMessageListener> activityListeners;
    /**
     * Channel code sent with apply and confirm requests; it is recomputed from
     * BlueToothActivity.connectState before each one.
     */
    private String card_trade_channel = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        // The dialog must exist before any callback or awakeApp path can dismiss or use it.
        initView();
        awakeApp();

        fragmentManager = getSupportFragmentManager();

        // The first fragment gets an empty back-stack name, so it is not pushed and back cannot
        // pop to an empty container.
        gotoFragment(new OrderChargeFragment(), "");

        initNFC();
    }


    private void initView() {
        myProgressDialog = new MyProgressDialog(this, getString(R.string.loading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch uses the result code only. Code 2 starts a charge with an order built from the
        // returned extras, 1001 re-reads a connected Bluetooth card for display, and 1002 starts
        // the Bluetooth service. Results with null data only reach the superclass.
        if (data != null && resultCode == RESULT_CODE_RECHARGE) {
            order = new Order(data.getStringExtra("amount"),
                    data.getStringExtra("tradeType"),
                    data.getStringExtra("orderNo"),
                    data.getStringExtra("tradeTime"));

            // The recharge fragment goes onto the back stack before the card read starts, so
            // goBack can return to the order fragment.
            gotoFragment(new CardRechargeFragment(), "CardRechargeFragment");
            read_card_public_message();
        }
        else if (data != null && resultCode == 1001) {
            if (BleRechargeHelper.isConnected()) {
                BleRechargeHelper.readPublicMessage(rechargeListening);
            }
        }
        else if (data != null && resultCode == 1002) {
            BleRechargeHelper.startBleService(rechargeListening);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the single container with the fragment. A non-empty backName pushes the transaction
     * so it can be popped; a null or empty name leaves nothing to pop.
     */
    public void gotoFragment(Fragment fragment, String backName) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.replace(R.id.activity_card_detail, fragment);
        if (!CommonUtils.isNullOrEmpty(backName))
            fragmentTransaction.addToBackStack(backName);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes even when super only popped a fragment, so back always leaves this
        // screen.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only connectState 2 triggers a disconnect. The shared state is then reset to 0, so later
        // channel codes and transport checks see no connection.
        if (BlueToothActivity.connectState == 2) {
            BleRechargeHelper.disconnect();
            BlueToothActivity.connectState = 0;
        }
    }


    /**
     * Overload used when a stored confirmation turns up at card read. It sends the confirmation,
     * and on an accepted reply it continues the new charge with the card message just read. A
     * network failure ends the chain with a toast and is not retried, unlike the overload below.
     */
    private void confirmCardCharge(CardPublicMessage cardPublicMessageTemp, final Context context, CardTypeModel cardTypeModel,
                                   Order order, CardModel cardModel, RechargeConfirmInfo rechargeConfirmInfo, RechargeInitInfo rechargeInitInfo) {

        // Maps connectState to a channel code: 0 gives "00", 1 gives "04", and any other value,
        // such as 2, gives "03".
        card_trade_channel=BlueToothActivity.connectState==0 ? "00":BlueToothActivity.connectState==1 ? "04":"03";

        ApiClient.getInstance().confirmCardCharge(cardTypeModel, order,card_trade_channel, cardModel, rechargeInitInfo, rechargeConfirmInfo,
                new ApiCallback() {
                    @Override
                    public void onFailure(String msg) {
                        myProgressDialog.dismissSafely();
                        DialogUtils.showToast(RechargeActivity.this, getString(R.string.netword_error));
                    }

                    @Override
                    public void onResponse(LBaseModel response) throws IOException {
                        if (CommonUtils.checkResponse(context, response)) {
                            Log.i("RechargeActivity===>" , "RechargeActivity===>confirmCardCharge");
                            // Clearing before continuing means a later read does not resend the
                            // same confirmation.
                            SpUtils.clearCardRechargeTask(context);
                            getCardTypeModel(cardPublicMessageTemp);
                        }
                    }
                });
    }

    /**
     * 开始加值
     */
    public void startCardCharge(Order order) {
        // The order is stored first because getCardTypeModel later parses its amount from the
        // field.
        this.order = order;
        read_card_public_message();
    }

    private void initNFC() {
        // The global slot is set before the helper is built. Passing the launch intent through
        // onNewIntent makes a tag or order that started the activity take the same path as later
        // intents.
        SlotConfig.slot = 2;
        nfc = new NfcForegroundHelper(this);
        onNewIntent(getIntent());
        nfc.checkNfcState(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra("android.nfc.extra.TAG");
        if (tag != null) {
            awakeApp();
        }

        if (intent.getSerializableExtra("order") != null) {
            awakeApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground NFC handling follows the activity's visible lifetime.
        nfc.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfc.onResume();
    }

    /**
     * Read callback for the charge path. A stored confirmation from an earlier charge takes
     * priority and is sent before any new card-type lookup.
     */
    RechargeListening rechargeListeningRead = new RechargeListening<CardPublicMessage>() {
        @Override
        public void onSuccess(CardPublicMessage cardPublicMessage) {
            RechargeActivity.this.cardPublicMessage = cardPublicMessage;
            CardRechargeTask cardRechargeTask = SpUtils.getCardRechargeTask(RechargeActivity.this);
            if (cardRechargeTask != null) {
                Log.i("RechargeActivity===>" , "RechargeActivity===>rechargeListeningRead+cardRechargeTask");
                confirmCardCharge(cardPublicMessage, RechargeActivity.this, cardRechargeTask.cardTypeModel,
                        cardRechargeTask.order, cardRechargeTask.cardModel,cardRechargeTask.rechargeConfirmInfo,
                        cardRechargeTask.rechargeInitInfo);
            } else {
                Log.i("RechargeActivity===>" , "RechargeActivity===>rechargeListeningRead");
                getCardTypeModel(cardPublicMessage);
            }
        }
        @Override
        public void onFail(int value) {
            myProgressDialog.dismissSafely();
            Log.i("RechargeActivity===>" , "onFail===>未识别到卡");
            DialogUtils.showToast(RechargeActivity.this, "未识别到卡");
        }
    };

    /**
     * Display-only read callback. Results go to the registered listeners rather than into a
     * charge, and failures leave the progress dialog as it is.
     */
    public RechargeListening rechargeListening = new RechargeListening<CardPublicMessage>() {
        @Override
        public void onSuccess(CardPublicMessage cardPublicMessage) {
            refreshView(cardPublicMessage);
        }

        @Override
        public void onFail(int value) {
            DialogUtils.showToast(RechargeActivity.this, "未识别到卡");
        }
    };

    /**
     * Picks the transport for a charge read. With no Bluetooth connection and no NFC pair, it
     * stops with a toast. With Bluetooth connected and no NFC reader, it reads over Bluetooth.
     * Otherwise it uses the NFC reader, which is non-null once the first two checks pass.
     */
    public void read_card_public_message() {
        if (!BleRechargeHelper.isConnected() && (reader == null || isoDep == null)) {
                Log.i("RechargeActivity===>" , "RechargeActivity===>!isConnected() && (reader == null || isoDep == null");
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(RechargeActivity.this, "请先读卡");

            Log.i("RechargeActivity===>" , "isConnected===>"+BleRechargeHelper.connected+"reader===>"+reader +
                    "isoDep===>"+isoDep);

            return;
        }
        if (reader == null && BleRechargeHelper.isConnected()){
            Log.i("RechargeActivity===>" , "RechargeActivity===>reader == null && isConnected()");
            BleRechargeHelper.readPublicMessage(rechargeListeningRead);
            return;
        }
        // With connectState 2 the Bluetooth service is also started with the display callback, and
        // the NFC read below still runs because there is no return.
        if (BlueToothActivity.connectState == 2){
            Log.i("RechargeActivity===>" , "RechargeActivity===>BlueToothActivity.bluetype == 2");
            BleRechargeHelper.startBleService(rechargeListening);
        }
        Log.i("RechargeActivity===>" , "RechargeActivity===>read_card_public_message");

        reader.read_card_public_message(isoDep, rechargeListeningRead);
    }

    /**
     * Display read used after a successful charge and by reReadCard. connectState 2 or a missing
     * NFC reader sends it over Bluetooth; otherwise it goes over NFC. Results reach refreshView.
     */
    public void readCard() {
        if (BlueToothActivity.connectState == 2){
            BleRechargeHelper.readPublicMessage(rechargeListening);
            return;
        }
        if (reader == null){
            BleRechargeHelper.readPublicMessage(rechargeListening);
            return;
        }
        reader.read_card_public_message(isoDep, rechargeListening);
    }

    /**
     * Looks up the card type for the read message and starts the charge with the order amount in
     * hundredths: an amount of "50" becomes 5000. A non-integer amount string makes parseInt
     * throw. A reply without a card type ends the chain with a toast.
     */
    private void getCardTypeModel(CardPublicMessage cardPublicMessage) {
        ApiClient.getInstance().getCardType(cardPublicMessage, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                myProgressDialog.dismissSafely();
                DialogUtils.showToast(RechargeActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel response) throws IOException {
                if (CommonUtils.checkResponse(RechargeActivity.this, response) &&
                        response.resultData.cardTypeModel != null) {
                    Log.i("RechargeActivity===>" , "RechargeActivity===>getCardTypeModel");
                    cardTypeModel = response.resultData.cardTypeModel;
                    Log.i("getCardTypeModel===>", cardTypeModel.getTDEVNOShort());

                    startCharge(Integer.parseInt(order.amount) * 100);
                } else {
                    myProgressDialog.dismissSafely();
                    DialogUtils.showToast(RechargeActivity.this, "数据解析错误");
                }
            }
        });
    }

    /**
     * Repeats the reader check, then refuses a charge that would bring the balance to 999 or more
     * whole units. BAL is in hundredths and /100 truncates it: BAL "95000" with amount "50" gives
     * 950 + 50 = 1000 and is refused, while "90000" gives 900 + 50 = 950 and proceeds. The limit
     * is skipped when no card message or order is held.
     */
    private void startCharge(int amount) {
        Log.i("RechargeActivity===>" , "RechargeActivity===>startCharge");

        if (!BleRechargeHelper.isConnected() && (reader == null || isoDep == null)) {
            Log.i("RechargeActivity===>" , "RechargeActivity===>isoDep");
            DialogUtils.showAlert(this, getString(R.string.card_close));
            return;
        } else if (cardPublicMessage != null && order != null) {
            if (Integer.parseInt(cardPublicMessage.getBAL()) / 100 + Integer.parseInt(order.amount) >= 999) {
                myProgressDialog.dismissSafely();
                DialogUtils.showAlert(RechargeActivity.this, getString(R.string.too_much_money));
                return;
            }
        }
        // The dialog switches to the recharging message only after every check has passed.
        myProgressDialog.updateMessage(getString(R.string.recharging));
        myProgressDialog.show();
        initCharge(amount);
    }

    /**
     * Same transport rule as the read: Bluetooth only when there is no NFC reader and Bluetooth is
     * connected. The card type's short device number is sent either way, so getCardTypeModel must
     * already have set cardTypeModel.
     */
    private void initCharge(int amount) {

        if (reader == null && BleRechargeHelper.isConnected()) {
            Log.i("RechargeActivity===>", "RechargeActivity===>isConnected");
            BleRechargeHelper.initRecharge(amount, cardTypeModel.getTDEVNOShort(), rechargeListeningInit);
            return;
        }
        Log.i("RechargeActivity===>", "RechargeActivity===>isNotConnected");
        Log.i("RechargeActivity===>", "cardTypeModel.getTDEVNOShort()===>" + cardTypeModel.getTDEVNOShort());
        reader.recharge_init(isoDep, amount, cardTypeModel.getTDEVNOShort(), rechargeListeningInit);
    }

    /**
     * Receives the card's initialisation result. An order tied to a card number proceeds only when
     * the card reports the same number; an order without one accepts any card.
     */
    RechargeListening rechargeListeningInit = new RechargeListening() {
        @Override
        public void onSuccess(Object o) {
            RechargeInitInfo info = (RechargeInitInfo) o;
            if (order != null && order.cardNo != null) {
                if (!order.cardNo.equals(info.getCARDNO())) {
                    Log.i("RechargeActivity===>", "rechargeListeningInit===>order != null && order.cardNo != null");
                    myProgressDialog.dismissSafely();
                    DialogUtils.showToast(RechargeActivity.this, "此订单只能对卡号为" + order.cardNo + "的卡片进行充卡");
                    return;
                }
            }
            Log.i("RechargeActivity===>", "rechargeListeningInit===>cardChargeApply(rechargeInitInfo);");
            cardChargeApply(info);
        }

        @Override
        public void onFail(int i) {
            myProgressDialog.dismissSafely();
            // Re-runs the balance limit from startCharge to choose the message, so a card that
            // refuses initialisation near the limit shows the too-much alert instead of the
            // general failure.
            if (cardPublicMessage != null && order != null) {
                if (Integer.parseInt(cardPublicMessage.getBAL()) / 100 + Integer.parseInt(order.amount) >= 999) {
                    DialogUtils.showAlert(RechargeActivity.this, getString(R.string.too_much_money));
                    return;
                }
            }

            DialogUtils.showAlert(RechargeActivity.this, getString(R.string.recharge_fail));
        }
    };

    /**
     * Writes the server-issued charge to the card using the card model's TIM and MAC2 with the
     * device number. Both outcomes then confirm to the server with a fresh retry count of 0, as
     * success or as failure.
     */
    private void chargeCard(final CardModel cardModel, final RechargeInitInfo rechargeInitInfo) {
        RechargeListening rechargeListening = new RechargeListening() {
            @Override
            public void onSuccess(Object o) {
                Log.i("RechargeActivity===>", "chargeCard===>onSuccess");
                RechargeConfirmInfo rechargeConfirmInfo = (RechargeConfirmInfo) o;
                confirmCardCharge(ConfirmChargeType.TYPE_CHARGE_SUCCESS, 0,
                        order, cardModel, rechargeConfirmInfo, rechargeInitInfo);
            }

            @Override
            public void onFail(int value) {
                Log.i("RechargeActivity===>", "chargeCard===>onFail");
                RechargeConfirmInfo rechargeConfirmInfo;
                // A per-order failure count is raised before confirming. Value -2 sends a
                // confirmation whose first three fields are empty; any other failure reports the
                // counter and balance from the initialisation step.
                SpUtils.incrementCount(RechargeActivity.this, order.orderNo);
                if (value == -2) {
                    Log.i("RechargeActivity===>", "chargeCard===>onFail==>value == -2");
                    rechargeConfirmInfo = new RechargeConfirmInfo("", "", "", "1");
                } else {
                    Log.i("RechargeActivity===>", "chargeCard===>onFail==>value != -2");
                    rechargeConfirmInfo = new RechargeConfirmInfo(rechargeInitInfo.getLCOUNT(), rechargeInitInfo.getBAL(), "", "1");
                }
                confirmCardCharge(ConfirmChargeType.TYPE_CHARGE_FAIL, 0,
                        order, cardModel, rechargeConfirmInfo, rechargeInitInfo);
            }
        };

        // Same transport choice as initCharge, so the write uses the reader that initialised the
        // charge.
        if (reader == null && BleRechargeHelper.isConnected()) {
            BleRechargeHelper.passthroughTpdu(cardModel.TIM, cardModel.MAC2, cardTypeModel.getTDEVNOShort(), rechargeListening);
            return;
        }

        reader.recharge_confirm(isoDep, cardModel.TIM, cardModel.MAC2, cardTypeModel.getTDEVNOShort(), rechargeListening);
    }

    /**
     * Asks the server to approve the charge with the card's init data; an approval carries the
     * card model needed for the write. A network failure also sends a cancel for the order, while
     * a rejected reply only stops the chain.
     */
    private void cardChargeApply(final RechargeInitInfo rechargeInitInfo) {

        card_trade_channel= BlueToothActivity.connectState==0 ? "00":BlueToothActivity.connectState==1 ? "04":"03";

        ApiClient.getInstance().applyCardCharge(cardTypeModel, order, card_trade_channel, rechargeInitInfo, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                myProgressDialog.dismissSafely();
                cancelApply();
                DialogUtils.showToast(RechargeActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel response) throws IOException {
                if (CommonUtils.checkResponse(RechargeActivity.this, response)) {
                    chargeCard(response.resultData.card, rechargeInitInfo);
                } else {
                    myProgressDialog.dismissSafely();
                }
            }
        });
    }

    /**
     * 订单取消
     */
    private void cancelApply() {
        // Any reply is ignored. Only a network failure stores a cancel task that holds the order
        // and card type.
        ApiClient.getInstance().cancelApply(cardTypeModel, order, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                SpUtils.saveCancelApplyTask(RechargeActivity.this, new CancelApplyTask(order, cardTypeModel));
            }

            @Override
            public void onResponse(LBaseModel response) throws IOException {
            }
        });
    }

    /**
     * Sends a confirmation. On a network failure it calls itself with currentCount + 1 until the
     * count reaches 3, so up to four requests go out, with counts 0, 1, 2 and 3. TYPE_SAVEED marks
     * a stored confirmation whose acceptance starts the pending charge; the other types report
     * this charge's card write. The order parameter hides the field.
     */
    private void confirmCardCharge(ConfirmChargeType type, int currentCount, final Order order,
                                   final CardModel cardModel, final RechargeConfirmInfo rechargeConfirmInfo,
                                   final RechargeInitInfo rechargeInitInfo) {

        card_trade_channel=BlueToothActivity.connectState==0 ? "00":BlueToothActivity.connectState==1 ? "04":"03";


        ApiClient.getInstance().confirmCardCharge(cardTypeModel, order,card_trade_channel, cardModel, rechargeInitInfo,
                rechargeConfirmInfo, new ApiCallback() {
                    @Override
                    public void onFailure(String msg) {
                        if (currentCount < 3) {
                            confirmCardCharge(type, currentCount + 1, order, cardModel,
                                    rechargeConfirmInfo, rechargeInitInfo);
                        } else {
                            // After retries run out, a charge result is stored as a pending task
                            // when a card type is known, so the next charge read or upload resends
                            // it. A stored confirmation stays stored because nothing cleared it.
                            switch (type) {
                                case TYPE_SAVEED:
                                    DialogUtils.showToast(RechargeActivity.this, getString(R.string.netword_error));
                                    break;
                                case TYPE_CHARGE_SUCCESS:
                                    if (cardTypeModel != null)
                                        SpUtils.saveCardRechargeTask(RechargeActivity.this, new CardRechargeTask(cardTypeModel,
                                                order, cardModel, rechargeConfirmInfo, rechargeInitInfo));
                                    // The success path pops the recharge fragment and re-reads the
                                    // card for display even though the server never confirmed.
                                    getSupportFragmentManager().popBackStack();
                                    DialogUtils.showToast(RechargeActivity.this, getString(R.string.card_charge_success));
                                    readCard();//充值成功后重新刷新读卡并显示
                                    break;
                                case TYPE_CHARGE_FAIL:

                                    if (cardTypeModel != null)
                                        SpUtils.saveCardRechargeTask(RechargeActivity.this, new CardRechargeTask(cardTypeModel,
                                                order, cardModel, rechargeConfirmInfo, rechargeInitInfo));

                                    DialogUtils.showAlert(RechargeActivity.this, getString(R.string.recharge_fail));
                                    break;
                            }
                            // Every case with exhausted retries ends here with the dialog
                            // dismissed.
                            myProgressDialog.dismissSafely();
                        }
                    }

                    @Override
                    public void onResponse(LBaseModel response) throws IOException {
                        // An error reply keeps a saved task, and stores this charge's result as a
                        // request that never got through does.
                        if (!CommonUtils.checkResponse(RechargeActivity.this, response)) {
                            if (type != ConfirmChargeType.TYPE_SAVEED && cardTypeModel != null)
                                SpUtils.saveCardRechargeTask(RechargeActivity.this, new CardRechargeTask(cardTypeModel,
                                        order, cardModel, rechargeConfirmInfo, rechargeInitInfo));
                            myProgressDialog.dismissSafely();
                            return;
                        }
                        switch (type) {
                            case TYPE_SAVEED:
                                // The saved task is cleared only once the server accepts it, and
                                // only then does the new charge start, with the order just chosen.
                                SpUtils.clearCardRechargeTask(RechargeActivity.this);

                                startCardCharge(RechargeActivity.this.order);

                                break;
                            // On a confirmed success the recharge fragment is popped and the card
                            // is re-read, so listeners get a fresh card message.
                            case TYPE_CHARGE_SUCCESS:
                                getSupportFragmentManager().popBackStack();
                                DialogUtils.showToast(RechargeActivity.this, getString(R.string.card_charge_success));
                                readCard();//充值成功后重新刷新读卡并显示
                                break;
                            case TYPE_CHARGE_FAIL:
                                DialogUtils.showAlert(RechargeActivity.this, getString(R.string.recharge_fail));
                                break;
                        }
                        myProgressDialog.dismissSafely();
                    }
                });
    }

    private void refreshView(CardPublicMessage cardPublicMessage) {
        // The field is stored first, so getCardPublicMessage matches what listeners were just
        // given. With no listeners only the field changes.
        this.cardPublicMessage = cardPublicMessage;
        if (activityListeners != null) {
            for (CardMessageListener listener : activityListeners) {
                listener.onCardPublicMessage(cardPublicMessage);
            }
        }

    }

    @Override
    public void addActivityListener(CardMessageListener listener) {
        // Creates the list lazily. Adding the same listener twice makes it run twice per message.
        if (activityListeners == null) {
            activityListeners = new ArrayList<>();
        }
        activityListeners.add(listener);
    }

    @Override
    public void removeActivityListener(CardMessageListener listener) {
        // Removes one occurrence. A listener that was never added, or a null list, is ignored.
        if (activityListeners != null) {
            activityListeners.remove(listener);
        }
    }


    /**
     * Shows a maintenance notice whose button leaves this screen. If the other app's launch intent
     * is found, that app is started; otherwise a web page opens in NewsDetailsActivity with the
     * hide flag set. Either way the activity then finishes.
     */
    public void awakeApp() {
        final Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.gxecard.gxecard");
        if (launchIntent == null) {
            DialogUtils.showConfirm(RechargeActivity.this, "因维护升级，星河卡app暂停充值服务，" +
                    "请下载易达app或微信app进行充值", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(RechargeActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("hide", true);
                    intent.putExtra("url", "http://downloads.example/malls/view/web/page/appDownloadPublic.html");
                    startActivity(intent);
                    dialog.cancel();
                    finish();

                }
            });
        } else {
            DialogUtils.showConfirm(RechargeActivity.this, "因维护升级，星河卡app暂停充值服务，" +
                    "请下载易达app或微信app进行充值", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(launchIntent);
                    dialog.cancel();
                    finish();

                }
            });

        }

    }

    @Override
    public void goBack() {
        // Pops one fragment without finishing the activity, unlike the back button.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void uploadConfirmCardCharge(Order order) {
        // Entry point for a new order: it shows the dialog, then either resends a stored
        // confirmation first or starts the card read. The task's card type is copied into the
        // field because the confirm request sends the field, not the task's value.
        myProgressDialog.show();
        this.order = order;
        CardRechargeTask cardRechargeTask = SpUtils.getCardRechargeTask(RechargeActivity.this);
        if (cardRechargeTask != null) {
            Log.i("RechargeActivity===>", "RechargeActivity===>cardRechargeTask");
            cardTypeModel = cardRechargeTask.cardTypeModel;

            // 先上报已保存的加值确认，成功后再重新读卡加值
            confirmCardCharge(ConfirmChargeType.TYPE_SAVEED, 0,
                    cardRechargeTask.order, cardRechargeTask.cardModel, cardRechargeTask.rechargeConfirmInfo,
                    cardRechargeTask.rechargeInitInfo);
        } else {
            Log.i("RechargeActivity===>", "RechargeActivity===>cardRechargeTask+else");

            startCardCharge(order);
        }
    }

    @Override
    public CardPublicMessage getCardPublicMessage() {
        return cardPublicMessage;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public void reReadCard() {
        // Display re-read for fragments, with the same transport rule as readCard.
        readCard();
    }

    /**
     * Sets the order and shows the recharge fragment with a back-stack entry. Unlike result code 2
     * in onActivityResult, no card read starts here.
     */
    public void orderChargeSuccessed(Order order) {
        this.order = order;
        gotoFragment(new CardRechargeFragment(), "CardRechargeFragment");
    }
}
