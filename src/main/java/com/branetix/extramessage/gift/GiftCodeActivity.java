/*
 * Shows the gift codes the server returns for one chapter and lets the user copy an unused code as
 * a shareable message. onCreate reads the chapter id from the intent, derives a display name and a
 * title label from it, binds the views, then starts the list request. The request callbacks toggle
 * the loading view and pass the parsed list to showGiftCodes, which creates the adapter once and
 * only updates it on later calls. Tapping an unused ticket builds a message with a price chosen
 * from storyId, copies it to the clipboard and shows it in a dialog; the exchange button first
 * asks for login when the user is not logged in.
 */
package com.branetix.extramessage.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.base.baserecycleradapter.OnItemClickListener;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.model.GiftTicketInfo;
import com.branetix.extramessage.network.GiftCodeListRequest;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.LoadingView;
import com.branetix.extramessage.widget.MaterialDesignDialogView;
import com.branetix.extramessage.widget.popup.PopupLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:   礼品码列表界面
 */
public class GiftCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw id from the "storyid" intent extra; it is sent with the list request and also picks the
     * price in copyGiftCode.
     */
    private String storyId;// 服务器用的章节id

    /**
     * Goes into the copied message; it stays equal to storyId when the id is none of the six known
     * values.
     */
    private String chapterName;// 给客户看的(如第1章)

    /**
     * Title-bar label, made of a localized chapter string and a "·" separator, or the bare storyId
     * for an unknown id.
     */
    private String chapterLabel;

    /**
     * Created on the first showGiftCodes call, so it stays null until the first response has been
     * handled.
     */
    private GiftTicketAdapter adapter;

    private ImageView backgroundView;

    private RecyclerView recyclerView;

    private TextView ticketRuleView;

    private LoadingView loadingView;

    private TextView exchangeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcode_list);

        storyId = getIntent().getStringExtra("storyid");

        // Both fields start as the raw id, so an unmatched id still yields a name and label; for
        // example "5" leaves both as "5", with no separator added.
        chapterName = chapterLabel = storyId;
        if (TextUtils.equals("1", chapterLabel)) {
            chapterName = "第1章";
            chapterLabel = StringUtil.getResourceString(R.string.game_chapter_1) + "·";
        } else if (TextUtils.equals("2", chapterLabel)) {
            chapterName = "第2章";
            chapterLabel = StringUtil.getResourceString(R.string.game_chapter_2) + "·";
        } else if (TextUtils.equals("3", chapterLabel)) {
            chapterName = "第3章";
            chapterLabel = StringUtil.getResourceString(R.string.game_chapter_3) + "·";
        } else if (TextUtils.equals("4", chapterLabel)) {
            chapterName = "第4章";
            chapterLabel = StringUtil.getResourceString(R.string.game_chapter_4) + "·";
        } else if (TextUtils.equals("1.1", chapterLabel)) {
            chapterName = "第1章番外篇";
            chapterLabel = StringUtil.getResourceString(R.string.game_chapter_extra1_1) + "·";
        } else if (TextUtils.equals("2.1", chapterLabel)) {
            chapterName = "第2章番外篇";
            chapterLabel = StringUtil.getResourceString(R.string.game_chapter_extra2_1) + "·";
        }

        // Views must be bound before loadGiftCodes, because the request's onStart callback calls
        // showLoading, which uses loadingView and recyclerView.
        initTitleBar();
        loadGiftCodes();
    }

    private void initTitleBar() {
        setTitleText(StringUtil.getResourceStringAndFormat(R.string.title_giftcode, chapterLabel));
        setTitleMode(Gravity.CENTER);

        recyclerView = (RecyclerView) findViewById(R.id.rv_code_content);
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        ticketRuleView = (TextView) findViewById(R.id.tv_ticket_rule);
        loadingView = (LoadingView) findViewById(R.id.loading);
        exchangeView = (TextView) findViewById(R.id.tv_ticket_exchange);
        ticketRuleView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);

        setAvatarImage(backgroundView);
    }

    /**
     * onFailure and onStop only hide the loading view, so any list already shown stays as it was.
     */
    private void loadGiftCodes() {
        GiftCodeListRequest request = new GiftCodeListRequest(storyId);
        request.setCallback(new HttpRequest.HttpCallback() {
            @Override
            public void onStart(HttpResponse response) {
                showLoading();
            }

            @Override
            public void onFailure(HttpResponse response) {
                hideLoading();
            }

            @Override
            public void onStop(HttpResponse response) {
                hideLoading();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                Logger.ds("礼品码列表: " + response.getRawContent());
                hideLoading();
                List listData = null;
                try {
                    listData = response.getDataList();
                    // An empty or missing list still goes through showGiftCodes as a new empty
                    // list, so the adapter gets created and the screen shows no tickets.
                    if (!ToolUtil.isListEmpty(listData)) {
                        showGiftCodes(listData);
                    } else {
                        showGiftCodes(new ArrayList<GiftTicketInfo>());
                    }
                } catch (Exception e) {
                    showGiftCodes(null);
                    Logger.getInstance().error(e);
                }
            }
        });
        request.execute();
    }

    /**
     * While loading, the list is set to GONE so only the loading view shows; hideLoading reverses
     * both views.
     */
    private void showLoading() {
        loadingView.startLoading();
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the adapter, wires the item click and attaches it with a vertical
     * LinearLayoutManager; later calls only replace the adapter's data.
     */
    private void showGiftCodes(List<GiftTicketInfo> listData) {
        if (adapter == null) {
            adapter = new GiftTicketAdapter(this, listData);
            adapter.setOnRecyclerViewItemClickListener(
                    new OnItemClickListener<GiftTicketInfo>() {
                        @Override
                        public void onItemClick(View view, int externalItemPosition,
                                                GiftTicketInfo externalItemData) {
                            // Taps on used tickets are ignored, so only unused codes can be
                            // copied.
                            if (!externalItemData.isHasUsed()) {
                                copyGiftCode(externalItemData);
                            }
                        }
                    });
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(listData);
        }
    }

    /**
     * A null ticket returns at once; otherwise the same message text goes both to the clipboard
     * and into the dialog.
     */
    private void copyGiftCode(GiftTicketInfo data) {
        if (data == null) return;
        String code = data.getCode();

        //===========导入到剪切板===========
        int price = 6; // 礼品码售价
        // The price is 6 for regular chapters and 3 for the side-story ids "1.1" and "2.1"; for
        // example storyId "2.1" gives price 3 and the name "第2章番外篇".
        switch (storyId) {
            case "1.1":
            case "2.1":
                price = 3;
                break;
            default:
                break;
        }

        // The arguments fill %1$d with price, %2$s with chapterName and %3$s with the ticket code,
        // in that order.
        String topicSong = StringUtil.getResourceStringAndFormat("赠送价值￥%1$d元的异次元通讯" +
                        "[%2$s]的章节给您，兑换礼品码是：%3$s 。\n免费兑换地址：http://gamestudio.example/",
                price, chapterName, code);

        Logger.ds("礼品码: " + code);
        ToolUtil.copyToClipboard("==w", topicSong);

        //===========显示对话框===========
        DialogHelper.createDialog(this,
                StringUtil.getResourceString(R.string.action_copy_success),
                topicSong, 1,
                new MaterialDesignDialogView.PositiveClickListener() {
                    @Override
                    public boolean onPositiveClick() {
                        return true;
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // The rule button opens the rule screen at any time, while the exchange button needs a
        // logged-in user.
        switch (v.getId()) {
            case R.id.tv_ticket_rule:// 规则
                ActivityLauncher.startToGiftCodeRuleActivity(this);
                break;
            case R.id.tv_ticket_exchange:// 兑换
                if (GameManager.INSTANCE.getUserInfo().hasLogin()) {
                    ActivityLauncher.startToGiftCodeExchangeActivity(this);
                } else {
                    showLoginPopup();
                }
                break;
        }
    }

    /**
     * On login success the popup is dismissed before the exchange screen starts; onLoginFailed is
     * empty, so a failed login starts nothing.
     */
    private void showLoginPopup() {
        final PopupLogin popupLogin = new PopupLogin(this);
        popupLogin.setLoginCallback(new PopupLogin.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                popupLogin.dismissPopup();
                //登陆成功，跳转
                ActivityLauncher.startToGiftCodeExchangeActivity(GiftCodeActivity.this);
            }

            @Override
            public void onLoginFailed() {

            }
        });
        popupLogin.showPopup();
    }

    /*=======================adapter start==========================*/

    private class GiftTicketAdapter extends BaseRecyclerAdapter {

        public GiftTicketAdapter(Context context, List<GiftTicketInfo> list) {
            super(context, list);
        }

        /**
         * Each item is cast to GiftTicketInfo and its view type comes from resolveViewType.
         */
        @Override
        protected int getViewType(int externalPosition, Object externalData) {
            return resolveViewType(externalPosition, (GiftTicketInfo) externalData);
        }

        /**
         * Always 0, so every row uses the item_giftcode_ticket layout and a TicketViewHolder.
         */
        protected int resolveViewType(int externalPosition, GiftTicketInfo externalData) {
            return 0;
        }

        @Override
        protected int getLayoutResId(int viewType) {
            return R.layout.item_giftcode_ticket;
        }

        @Override
        protected BaseViewHolder getViewHolder(View view, int viewType) {
            return new TicketViewHolder(view, viewType);
        }

        private class TicketViewHolder extends BaseViewHolder {
            TextView codeView;

            @Override
            public void onBindData(Object externalData, int externalPosition) {
                bindTicket((GiftTicketInfo) externalData, externalPosition);
            }

            public TicketViewHolder(View v, int t) {
                super(v, t);
                // The code text view is looked up once per holder and reused on every bind.
                codeView = (TextView) findViewById(R.id.tv_gift_code_content);
            }

            /**
             * A used code gets the used-suffix string and gray text, while an unused code shows
             * only the prefixed code in black. Both branches set the color because a recycled
             * holder would otherwise keep the color of the row it showed before.
             */
            public void bindTicket(GiftTicketInfo data, int position) {
                String content;
                if (data.isHasUsed()) {
                    Logger.ds("已经使用过的: " + data.getCode());
                    String tips = StringUtil.getResourceString(R.string.gift_code_hasused);
                    content = "礼品码：" + data.getCode() + tips;
                    codeView.setTextColor(UIHelper.getResourceColor(R.color.gray));
                } else {
                    Logger.ds(">> 没使用过的: " + data.getCode());
                    content = "礼品码：" + data.getCode();
                    codeView.setTextColor(Color.BLACK);
                }
                codeView.setText(content);
            }
        }
    }

    /*=======================adapter end==========================*/
}
