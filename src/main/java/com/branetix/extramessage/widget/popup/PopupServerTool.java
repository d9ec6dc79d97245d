/*
 * Developer tool for switching the API base URL at runtime. A password step guards a list built
 * from two built-in servers plus those saved comma-joined under the "requesturl" preference;
 * tapping a row turns it into a URL, writes Constant.API_URL and calls j(). New addresses are
 * prepended to the saved string and the list is rebuilt, with the row matching the current URL
 * shown in red.
 */
package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.base.baserecycleradapter.OnItemClickListener;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.util.Constant;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopupServerTool extends BasePopupWindow implements View.OnClickListener {

    private View authView;
    private EditText devPassword;
    private TextView okView;
    private LinearLayout serverContent;
    private EditText newServerInput;
    private Button addServerButton;
    private RecyclerView serverList;
    private List<String> servers;
    private ServerAdapter serverAdapter;

    public PopupServerTool(Activity context) {
        super(context);
        d(true);

        authView = c(R.id.auth_view);
        devPassword = (EditText) c(R.id.dev_pass);
        okView = (TextView) c(R.id.ok);
        serverContent = (LinearLayout) c(R.id.server_content);
        newServerInput = (EditText) c(R.id.new_server);
        addServerButton = (Button) c(R.id.server_add);
        serverList = (RecyclerView) c(R.id.rv_server);
        serverContent = (LinearLayout) c(R.id.server_content);

        // Starts locked: the auth view shows and the server list stays hidden until the password
        // check in onClick passes.
        serverContent.setVisibility(View.GONE);
        authView.setVisibility(View.VISIBLE);

        // Seeds the two built-in entries; loadServers re-adds them ahead of the saved ones on each
        // call.
        servers = new ArrayList<>();
        servers.add("api.server.example");
        servers.add("192.168.2.38:8300");

        UIHelper.setViewsClickListener(this, addServerButton, okView);
    }

    @Override
    protected Animation a() {
        return s();
    }

    @Override
    public View b() {
        return c(R.id.iv_close);
    }

    @Override
    public void e() {
        // does not call super, so the popup is never shown
    }

    @Override
    public View c() {
        return b(R.layout.popup_service_tool);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }

    private void loadServers() {
        // The saved value is one comma-joined string; for example "B,A" gives four rows: the two
        // built-ins, then B, then A.
        String urls = PreferenceHelper.getString("requesturl", "");
        String[] s = urls.split(",");
        if (s.length > 0) {
            List<String> list = Arrays.asList(s);
            // Refills the same list in place rather than replacing it, with the built-ins kept
            // first.
            servers.clear();
            servers.add("api.server.example");
            servers.add("192.168.2.38:8300");
            servers.addAll(list);
        }

        // The adapter and layout manager are created on the first call only; later calls just
        // notifyDataSetChanged on the refilled list.
        if (serverAdapter == null) {
            serverAdapter = new ServerAdapter(m(), servers);
            serverAdapter.setOnRecyclerViewItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, int position, String data) {
                    String api;
                    if (TextUtils.equals(data, "api.server.example")) {
                        api = "https://api.server.example";
                    } else {
                        api = data;
                        if (!api.startsWith("http://") && !api.startsWith("https://")) api = "http://" + api;
                    }

                    // Writes the static base URL; bindServer compares rows against this same value
                    // to pick the highlight.
                    Constant.API_URL = api;
                    ToastUtil.showToastShort("设置成功");
                    j();
                }
            });
            serverList.setLayoutManager(new LinearLayoutManager(m()));
            serverList.setAdapter(serverAdapter);
        } else {
            serverAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The trimmed input must match a fixed string; on mismatch a toast shows and the
                // method returns with the server list still hidden.
                if (!TextUtils.equals(devPassword.getText().toString().trim(), "<dev-password>")) {
                    ToastUtil.showToastShort("密码错误");
                    return;
                }

                authView.setVisibility(View.GONE);
                serverContent.setVisibility(View.VISIBLE);
                loadServers();

                break;
            case R.id.server_add:
                String newServer = newServerInput.getText().toString().trim();
                // Blank input is rejected before anything is stored.
                if (TextUtils.isEmpty(newServer)) {
                    ToastUtil.showToastShort("地址为空");
                    return;
                }

                // Prepends the new entry: saved "A" plus new "B" becomes "B,A", so the newest
                // address is listed right after the built-ins.
                String savedServers = PreferenceHelper.getString("requesturl", "");
                if (TextUtils.isEmpty(savedServers)) {
                    PreferenceHelper.putString("requesturl", newServer);
                } else {
                    PreferenceHelper.putString("requesturl", newServer + "," + savedServers);
                }
                ToastUtil.showToastShort("保存成功");

                // Rebuilds the list from the updated preference so the new row appears at once.
                loadServers();

                break;
        }
    }

    /**
     * Adapter over the plain server strings; the selection logic lives in the click listener set
     * in loadServers.
     */
    class ServerAdapter extends BaseRecyclerAdapter<String> {

        public ServerAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int getViewType(int position, String data) {
            return resolveViewType(position, data);
        }

        /**
         * Returns a single view type, so every row inflates item_text.
         */
        protected int resolveViewType(int position, String data) {
            return 0;
        }

        @Override
        protected int getLayoutResId(int viewType) {
            return R.layout.item_text;
        }

        @Override
        protected BaseViewHolder<String> getViewHolder(View itemView, int viewType) {
            return new ServerViewHolder(itemView, viewType);
        }

        class ServerViewHolder extends BaseViewHolder<String> {
            private TextView serverText;

            @Override
            public void onBindData(String data, int position) {
                bindServer(data, position);
            }

            public ServerViewHolder(View itemView, int viewType) {
                super(itemView, viewType);

                serverText = (TextView) findViewById(R.id.server);
            }

            public void bindServer(String s, int position) {
                // highlight the server currently in use
                if (TextUtils.equals(s, Constant.API_URL) || TextUtils.equals("http://" + s, Constant.API_URL) ||
                        TextUtils.equals("https://" + s, Constant.API_URL)) {
                    serverText.setTextColor(Color.RED);
                } else {
                    serverText.setTextColor(UIHelper.getResourceColor(R.color.black));
                }
                // The text is set after the color, and both are reset on each bind, so recycled
                // rows do not keep an old highlight.
                serverText.setText(s);
            }
        }
    }
}
