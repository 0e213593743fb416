/*
 * Shows the signed-in user's avatar, nickname and credit figures on the "me" tab and routes taps
 * on its rows to other screens. onCreateView reads default preferences, registers with
 * BadgeManager and builds the views; onResume and onUserInfoChanged both refresh through
 * updateUserInfo, which reads those preferences. A share tap lazily creates a ShareActions
 * dispatcher and a ShareMenu; the menu calls back onShareSelected, which picks share text from the
 * stored credit and dispatches it. Balance and integral strings survive recreation through the
 * saved instance state.
 */
package com.welnetix.p2p.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.R;
import com.welnetix.p2p.UserInfoListener;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.share.ShareActions;
import com.welnetix.p2p.share.ShareItemListener;
import com.welnetix.p2p.share.ShareMenu;
import com.welnetix.p2p.share.ShareTextProvider;
import com.welnetix.p2p.ui.FeedbackActivity;
import com.welnetix.p2p.ui.MyWorthActivity;
import com.welnetix.p2p.ui.PersonalInformationActivity;
import com.welnetix.p2p.ui.SettingsActivity;
import com.welnetix.p2p.ui.WebActivity;
import com.welnetix.p2p.ui.base.BaseFragment;
import com.welnetix.p2p.util.ImageLoaderHelper;

import hk.taldazo.common.util.AppUtils;
import hk.taldazo.share.content.ShareBase;
import hk.taldazo.share.content.ShareData;
import hk.taldazo.share.content.ShareDispatcher;
import hk.taldazo.share.content.ShareType;

import java.util.Calendar;

public class MeFragment extends BaseFragment implements View.OnClickListener, UserInfoListener, ShareItemListener {
    /**
     * Default shared preferences, set in onCreateView before any refresh reads the credit counters
     * from it.
     */
    private SharedPreferences sp;
    private TextView nickname;
    private ImageView avatar;
    private TextView balance;
    /**
     * Shown in the balance and integral rows; "0" until replaced by values restored from the saved
     * state in initViews.
     */
    private String balanceStr = "0";
    private TextView integral;
    private String integralStr = "0";
    private TextView creditTv;
    private UserAccount userAccount;

    private ShareDispatcher shareDispatcher;
    /**
     * Share texts are built lazily and then kept: once non-empty they are reused for every later
     * share.
     */
    private String shareText;
    private String shareTitle = null;
    private String creditShareText;
    /**
     * Created on the first share tap and reused, so repeated taps show the same menu instance.
     */
    private ShareMenu shareDialog;

    public static BaseFragment newInstance(Bundle bundle) {
        MeFragment fragment = new MeFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the last logged-in account, which onResume, onShareSelected and the session row depend
     * on, then points each row's click listener at onClick.
     */
    private void initViews(View view, Bundle sis) {

        userAccount = new SharedPrefsConfigStore(getActivity()).getLastLoginUser();

        avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        avatar.setOnClickListener(this);

        nickname = (TextView) view.findViewById(R.id.tv_nickname);
        nickname.setOnClickListener(this);

        balance = (TextView) view.findViewById(R.id.tv_balance);
        integral = (TextView) view.findViewById(R.id.tv_integral);

        //设置
        view.findViewById(R.id.rl_wrapper_setting).setOnClickListener(this);

        //我的资产
        view.findViewById(R.id.rl_wrapper_balance).setOnClickListener(this);

        //公仔分
        creditTv = (TextView)view.findViewById(R.id.tv_credit);

        //账单记录
        view.findViewById(R.id.rl_wrapper_records).setOnClickListener(this);
        //会话管理
        view.findViewById(R.id.rl_wrapper_session).setOnClickListener(this);
        //修改登录密码
        view.findViewById(R.id.rl_wrapper_loginPwd).setOnClickListener(this);
        //修改安全密码
        view.findViewById(R.id.rl_wrapper_safetyPwd).setOnClickListener(this);
        //分享给好友
        view.findViewById(R.id.rl_wrapper_share_friends).setOnClickListener(this);
        //帮助反馈
        view.findViewById(R.id.rl_wrapper_help).setOnClickListener(this);


        // On recreation the values written by onSaveInstanceState under the same keys replace the
        // "0" defaults before being formatted into the labels.
        if (sis != null) {
            balanceStr = sis.getString("key_banlance");
            integralStr = sis.getString("key_integral");
        }
        balance.setText(getString(R.string.banlance, balanceStr));
        integral.setText(getString(R.string.integral, integralStr));
    }

    /**
     * A null userInfo still loads the avatar, with an empty URL, while the nickname is left
     * unchanged; the credit line formats two preference counters, each defaulting to 0.
     */
    private void updateUserInfo(UserInfo userInfo) {

        if (avatar != null) {
            ImageLoaderHelper.displayImage(getActivity(), avatar,
                    userInfo != null ? userInfo.getIconUrl() : "", null);
        }

        if (nickname != null && userInfo != null) {
            nickname.setText(userInfo.getNickname());
        }

        if(creditTv != null) {
            creditTv.setText(getString(R.string.credit_format,
                    "" + sp.getLong("pref_peoples_credit_me", 0), "" + sp.getLong("perf_amount_credit_me", 0)));

            // Seeds the credit share text only the first time, so onShareSelected reuses this
            // value later.
            if(TextUtils.isEmpty(creditShareText)) {
                creditShareText = getString(R.string.format_credit_share_text,
                        "" + sp.getLong("perf_amount_credit_me", 0));
            }
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        updateUserInfo(userInfo);
        if (userInfo != null) {
            userAccount.setUserInfo(userInfo);
        }
    }

    @Override
    public void onShareSelected(ShareBase shareBase) {
        String text;

        // Text choice: a stored credit below 1 uses gender-based text (-1 when no info is stored);
        // otherwise the parity of the current millisecond time picks the default text when even
        // (e.g. ts 1000) and the credit text when odd (e.g. ts 1001).
        long ts = Calendar.getInstance().getTime().getTime();
        long credit = sp.getLong("perf_amount_credit_me", 0);
        if(credit < 1) {
            int gender = userAccount.getUserInfo() == null ? -1 : userAccount.getUserInfo().getGender();
            text = ShareTextProvider.pickShareText(getActivity(), gender);
        }else if(ts % 2 == 0) {
            if(TextUtils.isEmpty(shareText)) {
                shareText = getString(R.string.default_share_text);
            }
            text = shareText;
        }else {
            if(TextUtils.isEmpty(creditShareText)) {
                creditShareText = getString(R.string.format_credit_share_text, "" + credit);
            }
            text = creditShareText;
        }
        if(TextUtils.isEmpty(shareTitle)) shareTitle = getString(R.string.default_share_mail_title);

        // shareDispatcher is set in onClick before the menu is shown, so it exists when the menu
        // calls back here.
        ShareData data = new ShareData(ShareType.fromValue(shareBase.getTypeValue()), shareTitle, text, null, null);
        shareDispatcher.dispatch(data);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.rl_wrapper_setting == id) { //设置
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        }else if (R.id.rl_wrapper_balance == id || R.id.rl_wrapper_records == id) { //我的资产
            Intent intent = new Intent(getActivity(), MyWorthActivity.class);
            intent.putExtra("in_param_my_worth", true);
            startActivity(intent);
        }else if (R.id.rl_wrapper_session == id) { //会话管理
            // The session page needs the network, so without it only a toast is shown.
            if(!AppUtils.isNetworkAvailable(getActivity())) {
                AppUtils.showToast(getActivity(), R.string.no_network);
            }else {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The page URL is formatted from the app name and the account's user id.
                intent.putExtra("url", getString(R.string.url_session, getString(R.string.app_name), userAccount.getUserId()));
                intent.putExtra("show_navigation", false);
                intent.putExtra("title", getString(R.string.session_manage));
                startActivity(intent);
            }
        }else if (R.id.rl_wrapper_loginPwd == id) {
            AppUtils.showToast(getActivity(), "功能正在开发，敬请期待。");
        }else if (R.id.rl_wrapper_safetyPwd == id) {
            AppUtils.showToast(getActivity(), "功能正在开发，敬请期待。");
        }else if (R.id.rl_wrapper_share_friends == id) {
            if(shareDispatcher == null) shareDispatcher = new ShareActions(getActivity());
            if(shareDialog == null) shareDialog = new ShareMenu(getActivity(), this);
            shareDialog.show();
        }else if (R.id.rl_wrapper_help == id) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        }else if (R.id.iv_avatar == id || R.id.tv_nickname == id) {
            startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {

        // Preferences must be set before initViews and any later updateUserInfo call, since both
        // paths read credit counters from them.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registration here is undone in onDestroyView, matching the listener's lifetime to the
        // view's.
        BadgeManager.getInstance().register(this);

        View contentView = inflater.inflate(R.layout.fragment_me, null);
        initViews(contentView, sis);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        BadgeManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume from the account's cached info, as loaded in initViews or set
        // by onUserInfoChanged.
        updateUserInfo(userAccount.getUserInfo());
    }

    @Override //保存动态信息
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_banlance", balanceStr);
        outState.putString("key_integral", integralStr);
    }


}
