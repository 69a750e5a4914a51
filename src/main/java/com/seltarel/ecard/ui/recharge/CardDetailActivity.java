/*
 * Recharges a contactless card over IsoDep in this order: read the card's public data, ask the
 * server for the card type, run the card's recharge init, apply for the charge, write the server's
 * TIM and MAC2 to the card, then report the outcome. A recharge starts either from a payment
 * result with code 2 or from a fragment through the RechargeHost methods, and both paths go
 * through readCardForRecharge. Each step reads the shared fields order, publicMessage,
 * cardTypeModel, nfcReader and isoDep, so a tag must have been scanned first. Results the server
 * never accepted are stored through SpUtils and resubmitted before the next recharge.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.seltarel.ecard.R;
import com.seltarel.ecard.recharge.NfcForegroundHelper;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.CancelApplyTask;
import com.seltarel.ecard.model.CardModel;
import com.seltarel.ecard.model.CardRechargeTask;
import com.seltarel.ecard.model.CardTypeModel;
import com.seltarel.ecard.model.ConfirmChargeType;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.utils.SpUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.ui.recharge.contract.CardMessageListener;
import com.seltarel.ecard.ui.recharge.contract.RechargeHost;
import com.kingdom.recharge.CardPublicMessage;
import com.kingdom.recharge.NFCReader;
import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;
import com.kingdom.recharge.callback.RechargeListening;

import java.io.IOException;
import java.util.ArrayList;

public class CardDetailActivity extends AppCompatActivity implements RechargeHost {
    private NfcForegroundHelper nfcHelper;
    FragmentManager fragmentManager;
    //Fragment开启事务
    FragmentTransaction fragmentTransaction;
    MyProgressDialog progressDialog;
    //Nfc公共消息
    CardPublicMessage publicMessage;
    private NFCReader nfcReader;
    /**
     * Assigned together with nfcReader only when an intent carries an NFC tag. Both stay null
     * until a tag is scanned, and every card operation needs them.
     */
    private IsoDep isoDep;
    //用户选择的订单
    private Order order;
    /**
     * Filled by queryCardType, or taken from a saved task in uploadConfirmCardCharge. initRecharge
     * and the server calls dereference it, so one of those must run first.
     */
    private CardTypeModel cardTypeModel;

    //当前卡的读卡事件的监听集合
    ArrayList<CardMessageListener> readListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        initProgressDialog();
        //获取Fragment管理者
        fragmentManager = getSupportFragmentManager();
        // The first fragment gets an empty back-stack name, so it is not put on the back stack.
        // Later popBackStack calls return to it.
        switchFragment(new OrderChargeFragment(), "");
        initNfcHelper();
    }

    /**
     * 初始化NFC帮助管理类
     */
    private void initNfcHelper() {
        nfcHelper = new NfcForegroundHelper(this);
        // Runs the launch intent through onNewIntent, so a tag or order that started the screen is
        // handled like one that arrives later.
        onNewIntent(getIntent());
        nfcHelper.checkNfcState(this, this);
    }

    private void initProgressDialog() {
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A tag replaces the reader and IsoDep, then triggers a fresh read for the listeners. An
        // order extra opens the recharge fragment, and a single intent can do both.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            isoDep = IsoDep.get(tag);
            nfcReader = new NFCReader();
            refreshCardInfo();
        }
        if (intent.getSerializableExtra("order") != null) {
            order = (Order) intent.getSerializableExtra("order");
            switchFragment(new CardRechargeFragment(), "CardRechargeFragment");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 with a non-null data intent starts a recharge: the four extras become
        // the new order. Every result is still passed on to the superclass.
        if (data != null && resultCode == 2) {
            //支付成功后 用返回的订单信息开始充值
            order = new Order(data.getStringExtra("amount"), data.getStringExtra("tradeType"), data.getStringExtra("orderNo"), data.getStringExtra("tradeTime"));
            switchFragment(new CardRechargeFragment(), "CardRechargeFragment");
            //刷新Nfc数据
            readCardForRecharge();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void refreshCardInfo() {
        // Does nothing until a tag has created the reader. A successful read is stored and sent to
        // every registered listener through notifyCardRead.
        if (nfcReader != null) {
            nfcReader.read_card_public_message(isoDep, new RechargeListening() {
                @Override
                public void onFail(int code) {
                    DialogUtils.showToast(CardDetailActivity.this, "未识别到卡");
                }

                // This is not an override but a helper inside the listener. onSuccess casts its
                // result and forwards it here.
                public void onCardRead(CardPublicMessage message) {
                    notifyCardRead(message);
                }

                @Override
                public void onSuccess(Object object) {
                    onCardRead((CardPublicMessage) object);
                }
            });
        }
    }

    /**
     * 卡读取回调
     */
    private void notifyCardRead(CardPublicMessage message) {
        this.publicMessage = message;
        // The list is created by the first addActivityListener call. Before that, a read only
        // updates publicMessage.
        if (readListeners != null) {
            for (CardMessageListener listener : readListeners) {
                listener.onCardPublicMessage(message);
            }
        }
    }


    public void switchFragment(Fragment fragment, String addToBack) {
        // Each call replaces whatever fragment is in the container. Only a non-empty name puts the
        // transaction on the back stack.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        //替换Container
        fragmentTransaction.replace(R.id.activity_card_detail, fragment);
        //是否添加Fragment到回退栈中
        if (!CommonUtils.isNullOrEmpty(addToBack)) {
            fragmentTransaction.addToBackStack(addToBack);
        }
        fragmentTransaction.commit();
    }

    /**
     * 开始充值
     *
     * @param amount 金额（单位分）
     */
    private void startRecharge(int amount) {
        if (nfcReader != null && isoDep != null) {
            // Refuses a charge that would bring the card to 999 or more. The balance string is
            // divided by 100 with integer division and added to the order amount. For example, a
            // balance of "95000" gives 950, plus an order of "50" gives 1000, so the alert is
            // shown and initRecharge is never called. If publicMessage or order is null, the check
            // is skipped.
            if (publicMessage != null && order != null && Integer.parseInt(publicMessage.getBAL()) / 100 + Integer.parseInt(order.amount) >= 999) {
                progressDialog.dismissSafely();
                DialogUtils.showAlert(CardDetailActivity.this, getString(R.string.too_much_money));
            } else {
                progressDialog.updateMessage(getString(R.string.recharging));
                progressDialog.show();
                // initAmount is the value already scaled by queryCardType, which is the order
                // amount times 100.
                initRecharge(amount);
            }
        } else {
            // A missing reader or IsoDep means no tag has been scanned on this screen.
            DialogUtils.showAlert(CardDetailActivity.this, getString(R.string.card_close));
        }
    }

    /**
     * 充值初始化
     */
    private void initRecharge(int initAmount) {
        nfcReader.recharge_init(isoDep, initAmount, cardTypeModel.getTDEVNOShort(), new RechargeListening() {

            @Override
            public void onFail(int code) {
                progressDialog.dismissSafely();
                // The limit check is repeated so that, when it holds, a card-side failure is
                // reported with the over-limit message rather than the generic one.
                if (publicMessage != null && order != null && Integer.parseInt(publicMessage.getBAL()) / 100 + Integer.parseInt(order.amount) >= 999) {
                    DialogUtils.showAlert(CardDetailActivity.this, getString(R.string.too_much_money));
                } else {
                    DialogUtils.showAlert(CardDetailActivity.this, getString(R.string.recharge_fail));
                }
            }

            @Override
            public void onSuccess(Object object) {
                RechargeInitInfo initInfo = (RechargeInitInfo) object;
                // An order that carries a card number may only charge that card. If the number
                // differs from the one read during init, the flow stops before anything is sent.
                // Orders without a card number skip this check.
                if (order != null && order.cardNo != null && !order.cardNo.equals(initInfo.getCARDNO())) {
                    progressDialog.dismissSafely();
                    DialogUtils.showToast(CardDetailActivity.this, "此订单只能对卡号为" + order.cardNo + "的卡片进行充卡");
                } else {
                    sendRechargeInit(initInfo);
                }
            }
        });
    }

    /**
     * 发送充值初始信息
     */
    private void sendRechargeInit(final RechargeInitInfo initInfo) {
        // The server's response carries TIM and MAC2 in resultData.card, which confirmRecharge
        // writes to the card. A failed check only closes the dialog.
        ApiClient.getInstance().applyCardCharge(cardTypeModel, order, "00", initInfo, new ApiCallback() {

            @Override
            public void onResponse(LBaseModel response) throws IOException {
                if (CommonUtils.checkResponse(CardDetailActivity.this, response)) {
                    confirmRecharge(response.resultData.card, initInfo);
                } else {
                    progressDialog.dismissSafely();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure at this point withdraws the application on the server. If that
                // cancel request also fails, cancelApply stores it as a CancelApplyTask.
                progressDialog.dismissSafely();
                //取消申请
                cancelApply();
                DialogUtils.showToast(CardDetailActivity.this, getString(R.string.netword_error));
            }
        });
    }

    /**
     * 取消申请订单
     */
    private void cancelApply() {
        ApiClient.getInstance().cancelApply(cardTypeModel, order, new ApiCallback() {
            @Override
            public void onResponse(LBaseModel response) throws IOException {

            }

            @Override
            public void onFailure(String errorMsg) {
                // Only a failed request is stored. Any response from the server, even a rejection,
                // is ignored.
                SpUtils.saveCancelApplyTask(CardDetailActivity.this, new CancelApplyTask(order, cardTypeModel));
            }
        });
    }

    /**
     * 确认圈存
     */
    private void confirmRecharge(final CardModel model, final RechargeInitInfo initInfo) {
        // Both outcomes of the card write are reported to the server through submitCharge,
        // starting with a retry count of 0.
        nfcReader.recharge_confirm(isoDep, model.TIM, model.MAC2, cardTypeModel.getTDEVNOShort(), new RechargeListening() {

            @Override
            public void onFail(int code) {
                // For code -2, the count and balance fields are sent empty. For other failures,
                // the LCOUNT and BAL values read at init are sent instead.
                if (code == -2) {
                    RechargeConfirmInfo info = new RechargeConfirmInfo("", "", "", "1");
                    submitCharge(ConfirmChargeType.TYPE_CHARGE_FAIL, 0, order, model, info, initInfo);
                } else {
                    RechargeConfirmInfo info = new RechargeConfirmInfo(initInfo.getLCOUNT(), initInfo.getBAL(), "", "1");
                    submitCharge(ConfirmChargeType.TYPE_CHARGE_FAIL, 0, order, model, info, initInfo);
                }
            }

            @Override
            public void onSuccess(Object object) {
                RechargeConfirmInfo info = (RechargeConfirmInfo) object;
                submitCharge(ConfirmChargeType.TYPE_CHARGE_SUCCESS, 0, order, model, info, initInfo);
            }
        });
    }

    /**
     * 提交最终信息
     *
     * @param retryCount 重试次数
     */
    private void submitCharge(final ConfirmChargeType chargeType, final int retryCount, final Order order, final CardModel model, final RechargeConfirmInfo comfrim, final RechargeInitInfo initInfo) {
        // The order parameter shadows the field, so this call sends the order passed in. For
        // TYPE_SAVEED, that is the saved task's order.
        ApiClient.getInstance().confirmCardCharge(cardTypeModel, order, "00", model, initInfo, comfrim, new ApiCallback() {
            @Override
            public void onResponse(LBaseModel response) throws IOException {
                //出错时保留已保存的记录，并像请求未送达时一样保存本次结果
                if (!CommonUtils.checkResponse(CardDetailActivity.this, response)) {
                    if (chargeType != ConfirmChargeType.TYPE_SAVEED)
                        SpUtils.saveCardRechargeTask(CardDetailActivity.this, new CardRechargeTask(cardTypeModel, order, model, comfrim, initInfo));
                    progressDialog.dismissSafely();
                    return;
                }
                // TYPE_SAVEED means a stored record was resubmitted. Once it is accepted, the
                // record is cleared and reading restarts with the field order set by
                // uploadConfirmCardCharge. A confirmed charge pops the recharge fragment and
                // rereads the card.
                switch (chargeType) {
                    case TYPE_SAVEED:
                        SpUtils.clearCardRechargeTask(CardDetailActivity.this);
                        setOrderAndRead(CardDetailActivity.this.order);
                        break;
                    case TYPE_CHARGE_SUCCESS:
                        getSupportFragmentManager().popBackStack();
                        DialogUtils.showToast(CardDetailActivity.this, getString(R.string.card_charge_success));
                        refreshCardInfo();
                        break;
                    case TYPE_CHARGE_FAIL:
                        DialogUtils.showAlert(CardDetailActivity.this, getString(R.string.recharge_fail));
                        break;
                }
                progressDialog.dismissSafely();
            }

            @Override
            public void onFailure(String errorMsg) {
                // Retries with retryCount 1, 2 and 3 after the first attempt, so up to four
                // requests go out before this gives up.
                if (retryCount < 3) {
                    submitCharge(chargeType, retryCount + 1, order, model, comfrim, initInfo);
                } else {
                    // After the last retry, charge outcomes are saved for later resubmission, and
                    // TYPE_CHARGE_SUCCESS is still shown to the user as a success. A TYPE_SAVEED
                    // record is not saved again because it was never cleared.
                    switch (chargeType) {
                        case TYPE_SAVEED:
                            DialogUtils.showToast(CardDetailActivity.this, getString(R.string.netword_error));
                            break;
                        case TYPE_CHARGE_SUCCESS:
                            SpUtils.saveCardRechargeTask(CardDetailActivity.this, new CardRechargeTask(cardTypeModel, order, model, comfrim, initInfo));
                            getSupportFragmentManager().popBackStack();
                            DialogUtils.showToast(CardDetailActivity.this, getString(R.string.card_charge_success));
                            refreshCardInfo();
                            break;
                        case TYPE_CHARGE_FAIL:
                            SpUtils.saveCardRechargeTask(CardDetailActivity.this, new CardRechargeTask(cardTypeModel, order, model, comfrim, initInfo));
                            DialogUtils.showAlert(CardDetailActivity.this, getString(R.string.recharge_fail));
                            break;
                    }
                    progressDialog.dismissSafely();
                }
            }
        });
    }

    /**
     * 提交之前未完成的圈存信息
     */
    private void submitPendingCharge(final CardPublicMessage publicMessage, final Context ct, CardTypeModel cardType, Order order, CardModel cardModel, RechargeConfirmInfo comfrim, RechargeInitInfo initInfo) {
        // Sends a stored confirmation ahead of a new recharge. Only an accepted response clears
        // the record and moves on to queryCardType.
        ApiClient.getInstance().confirmCardCharge(cardType, order, "00", cardModel, initInfo, comfrim, new ApiCallback() {
            @Override
            public void onResponse(LBaseModel response) throws IOException {
                if (CommonUtils.checkResponse(ct, response)) {
                    SpUtils.clearCardRechargeTask(ct);
                    queryCardType(publicMessage);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressDialog.dismissSafely();
                DialogUtils.showToast(CardDetailActivity.this, getString(R.string.netword_error));
            }
        });
    }

    /**
     * 读取卡数据
     */
    private void readCardForRecharge() {
        // A null reader means no tag has been scanned, so the user is asked to read the card
        // first.
        if (nfcReader == null) {
            progressDialog.dismissSafely();
            DialogUtils.showToast(this, "请先读卡");
        } else {
            nfcReader.read_card_public_message(isoDep, new RechargeListening() {
                @Override
                public void onFail(int code) {
                    progressDialog.dismissSafely();
                    DialogUtils.showToast(CardDetailActivity.this, "未识别到卡");
                }

                public void onCardRead(CardPublicMessage message) {
                    publicMessage = message;
                    // A record left by an earlier attempt is submitted first, so a new recharge
                    // only starts after the server has accepted the old result.
                    CardRechargeTask rechargeTask = SpUtils.getCardRechargeTask(CardDetailActivity.this);
                    if (rechargeTask != null) {
                        submitPendingCharge(message, CardDetailActivity.this, rechargeTask.cardTypeModel, rechargeTask.order, rechargeTask.cardModel, rechargeTask.rechargeConfirmInfo, rechargeTask.rechargeInitInfo);
                    } else {
                        queryCardType(message);
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    onCardRead((CardPublicMessage) object);
                }
            });
        }
    }

    /**
     * 获取卡类型
     */
    private void queryCardType(final CardPublicMessage message) {
        ApiClient.getInstance().getCardType(message, new ApiCallback() {
            @Override
            public void onResponse(LBaseModel response) throws IOException {
                // Needs both a passing check and a non-null card type. The order amount is then
                // multiplied by 100, so "50" becomes 5000. order must already be set, because
                // parseInt reads its amount.
                if (CommonUtils.checkResponse(CardDetailActivity.this, response) && response.resultData.cardTypeModel != null) {
                    cardTypeModel = response.resultData.cardTypeModel;
                    startRecharge(Integer.parseInt(order.amount) * 100);
                } else {
                    progressDialog.dismissSafely();
                    DialogUtils.showToast(CardDetailActivity.this, "数据解析错误");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressDialog.dismissSafely();
                DialogUtils.showToast(CardDetailActivity.this, getString(R.string.netword_error));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcHelper.onResume();
    }

    /**
     * Entry point for fragments. If a stored record exists, it is resubmitted first with its own
     * card type, and after it is accepted the card is read with the order set here. Without a
     * stored record, the card is read right away.
     */
    @Override
    public void uploadConfirmCardCharge(Order order) {
        progressDialog.show();
        this.order = order;
        CardRechargeTask task = SpUtils.getCardRechargeTask(this);
        if (task != null) {
            cardTypeModel = task.cardTypeModel;
            submitCharge(ConfirmChargeType.TYPE_SAVEED, 0, task.order, task.cardModel, task.rechargeConfirmInfo, task.rechargeInitInfo);
        } else {
            setOrderAndRead(order);
        }
    }

    @Override
    public CardPublicMessage getCardPublicMessage() {
        return publicMessage;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public void reReadCard() {
        refreshCardInfo();
    }

    public void showRechargeFragment(Order order) {
        this.order = order;
        switchFragment(new CardRechargeFragment(), "CardRechargeFragment");
    }

    @Override
    public void goBack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void addActivityListener(CardMessageListener listener) {
        // Created lazily. Adding the same listener twice means it is notified twice, and one
        // remove call drops only one occurrence.
        if (readListeners == null) {
            readListeners = new ArrayList<>();
        }
        readListeners.add(listener);
    }

    @Override
    public void removeActivityListener(CardMessageListener listener) {
         if(readListeners!=null){
             readListeners.remove(listener);
         }
    }

    /**
     * Called by fragments and after a saved record is accepted. It replaces the order and starts
     * the whole chain: card read, card type, then recharge.
     */
    public void setOrderAndRead(Order order) {
        this.order = order;
        readCardForRecharge();
    }
}
