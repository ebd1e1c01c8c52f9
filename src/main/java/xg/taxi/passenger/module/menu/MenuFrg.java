/*
 * Drives the passenger side menu: it shows the user's name, masked mobile and avatar, switches the
 * share label and a lottery banner by login state, the remote config and a stored "lottery" flag,
 * and routes each menu click to a screen. onCreateView binds views, registers on EventBus and
 * requests user info; onResume redraws from cached state and, when logged in, asks the server for
 * the lottery flag. Network replies come back through onSuccess, which stores results in
 * PassengerManager or SpUtil and redraws. Views are bound and the EventBus subscription held from
 * onCreateView until onDestroyView.
 */
package xg.taxi.passenger.module.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.LoginUtil;
import com.qianxx.base.utils.SpUtil;
import com.qianxx.base.utils.StringUtil;
import com.qianxx.base.widget.CircleImageView;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.data.bean.CommonReqBean;
import com.qztaxi.taxicommon.data.bean.PassengerBean;
import com.qztaxi.taxicommon.data.entity.MyConfig;
import com.qztaxi.taxicommon.data.entity.Passenger;
import com.qztaxi.taxicommon.module.aboutus.AboutUsFrg;
import com.qztaxi.taxicommon.module.common.WebAty;
import com.qztaxi.taxicommon.module.feedback.FeedbackFrg;
import com.qztaxi.taxicommon.module.help.HelpFrg;
import com.qztaxi.taxicommon.module.journey.JourneyFrg;
import com.qztaxi.taxicommon.module.lost.LostFrg;
import com.qztaxi.taxicommon.utils.ShareUtil;
import com.qztaxi.taxicommon.utils.config.ConfigManager;
import com.qztaxi.taxicommon.view.CommonAty;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import xg.taxi.passenger.R;
import xg.taxi.passenger.manager.PassengerManager;
import xg.taxi.passenger.module.coupon.MyCouponFrg;
import xg.taxi.passenger.module.myinfo.MyInfoFrg;
import xg.taxi.passenger.module.setting.SettingFrg;
import xg.taxi.passenger.view.ItemType;

/**
 * 文件描述：菜单界面
 */
public class MenuFrg extends BaseFrg {

    private static String logTag = "bin-->";
    /**
     * This and the next four fields are assigned by MenuFrg$$ViewBinder in onCreateView and set
     * back to null in onDestroyView.
     */
    @Bind(R.id.menu_avatar)
    CircleImageView mMenuAvatar;
    @Bind(R.id.menu_name_phone)
    TextView mMenuNamePhone;
    @Bind(R.id.menu_header)
    LinearLayout mMenuHeader;
    @Bind(R.id.menu_banner)
    ImageView mMenuBanner;
    @Bind(R.id.menu_share)
    TextView mShare;


    public static MenuFrg newInstance() {

        // Attaches an empty argument Bundle.
        Bundle args = new Bundle();
        MenuFrg fragment = new MenuFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the cached passenger and config on every resume, so changes made on other
        // screens show when the menu returns.
        refreshUserInfoView();
        boolean login=refreshShareBanner();
        // The lottery request is sent only when logged in; its reply in onSuccess stores the flag
        // and calls refreshShareBanner again, so the banner may change shortly after resume.
        if (login)
        requestData("lottery", "https://203.0.113.10/api/common/activity", RequestMethod.POST, CommonReqBean.class,
                new RequestParams.Builder().add("isDriver", AppConfig.getIsDriver()).build());

    }

    /**
     * 刷新分享文字与抽奖横幅，返回是否已登录
     */
    public boolean refreshShareBanner() {
        // Login state is read once so the label and banner decisions below agree.
        boolean isLogin=LoginUtil.isLogin();
        boolean needShare=false;
        MyConfig config = ConfigManager.getInstance().getConfig();
        if (isLogin){
            if (config!=null){
                // The reward label needs all three: logged in, a config present, and its open
                // value equal to 1; a null config or any other open value gives the plain label.
                if (config.getOpen()==1){
                    needShare=true;
                }
            }
        }
        if (needShare){
            mShare.setText("分享有奖");
        }else{
            mShare.setText("分享给朋友");
        }

        // Written by the lottery reply in onSuccess, so before the first reply this is the value
        // stored on an earlier run.
        String lotteryFlag = SpUtil.getInstance().getString("lottery");
        LogUtil.e("lottery = "+lotteryFlag);
        // Example: logged in with stored flag "1" shows the banner; flag "0" or logged out hides
        // it with GONE so it takes no space.
        if (isLogin && lotteryFlag.equals("1")) {
            mMenuBanner.setVisibility(View.VISIBLE);
            // Resized again whenever it is made visible, so the height follows the banner's
            // current width.
            scheduleBannerResize();
            if (config!=null){
                LogUtil.e("config = "+config.toString());
                // The image loads only when a config exists; without one the banner keeps whatever
                // it already showed.
                Glide.with(this).load(StringUtil.toStr(config.getPic())).into(mMenuBanner);
            }
        }else {
            mMenuBanner.setVisibility(View.GONE);
        }
        return isLogin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lay_menu, container, false);
        // Binding must come before anything that touches the fields, including
        // scheduleBannerResize below.
        ButterKnife.bind(this, rootView);

        // 设置绑定
        EventBus.getDefault().register(this);

        // User info is fetched only when logged in; the reply is handled in onSuccess under the
        // get_userinfo tag, a failure in onError.
        if (LoginUtil.isLogin()) {
            requestData("get_userinfo", "https://203.0.113.10/api/userinfo/getInfo", RequestMethod.POST,
                    PassengerBean.class, new RequestParams.Builder().add("isDriver", "0").build());
        }
        // Posted rather than run now, since the banner has no width before the first layout pass.
        scheduleBannerResize();

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls the bound fields; the unregister below pairs with the register in
        // onCreateView.
        ButterKnife.unbind(this);
        // 解除绑定
        EventBus.getDefault().unregister(this);
    }

    // 横幅高度设为宽度的三分之一
    private void scheduleBannerResize(){
        // post runs the resize later on the UI thread, normally after layout has given the banner
        // a width.
        mMenuBanner.post(new BannerSizeRunnable(this));
    }


    private void refreshUserInfoView() {
        Passenger passenger = PassengerManager.getInstance().getPassenger();
        // Both login and a cached passenger are required; logged in without a cached passenger
        // still shows the logged-out text and default avatar.
        if (LoginUtil.isLogin() && passenger != null) {
            // Nickname and masked mobile share one TextView on two lines.
            mMenuNamePhone.setText(passenger.getNickName() + "\n" + passenger.getMobileStar());
            Glide.with(this).load(passenger.getUserPic()).into(mMenuAvatar);
        } else {
            mMenuNamePhone.setText("未登录");
            Glide.with(this).load(R.drawable.avatar_default).into(mMenuAvatar);
        }
    }


    @OnClick({R.id.menu_header, R.id.menu_journey,R.id.menu_share, R.id.menu_coupon,R.id.menu_lost, R.id.menu_setting, R.id.menu_help,
            R.id.menu_feedback, R.id.menu_aboutus, R.id.menu_shop,R.id.menu_banner})
    @Override
    public void onClick(View view) {

        // Every item, shop included, first requires login; when logged out the user is sent to
        // login and no ItemType event is posted.
        if (!LoginUtil.isLogin()) {
            LoginUtil.toLogin(getActivity());
            return;
        }

        switch (view.getId()) {
            // 头像 名称 手机号
            case R.id.menu_header:
                if (!LoginUtil.isLogin()) {
                    LoginUtil.toLogin(getActivity());
                } else {
                    CommonAty.start(getContext(),MyInfoFrg.class);
                }
                break;
            // 我的行程

            case R.id.menu_journey:
                if (LoginUtil.checkLogin(getActivity())) {
                    CommonAty.start(getContext(),JourneyFrg.class);
                }
                break;
            // 我的优惠券
            case R.id.menu_coupon:
                CommonAty.start(getContext(),MyCouponFrg.class);
                break;
            case R.id.menu_share:
                MyConfig config = ConfigManager.getInstance().getConfig();
                boolean hasLogin = LoginUtil.isLogin();
                // The reward page needs login, a config with open equal to 1 and a cached
                // passenger, because its URL carries the passenger's mobile; otherwise ShareUtil
                // shares fixed text and a link.
                if (hasLogin && config!=null && config.getOpen() ==1 && PassengerManager.getInstance().getPassenger() != null){
                    // URL is the config host plus isDriver and mobile query parameters, opened
                    // with the config title.
                    WebAty.start(getContext(),config.getHost()+"?isDriver="+AppConfig.getIsDriver()+"&mobile="+PassengerManager.getInstance().getPassenger().getMobile(),config.getTitle());
                    mShare.setText("分享特权");
                }else{
                    ShareUtil.share(getContext(),"推荐你用网约出行，出行更安心","网络约车安全最重要！我用网约出行，保证正规出租车接单，快捷、省钱又放心！","http://share.example/index.html",R.drawable.login_logo);
                    mShare.setText("分享给朋友");
                }
                break;
            case R.id.menu_lost:
                CommonAty.start(getContext(), LostFrg.class);
                break;
            case R.id.menu_shop:
                toast("即将开通");
                // Returns instead of breaking, so no ItemType event is posted for this item.
                return;
            // 高级设置
            case R.id.menu_setting:
                CommonAty.start(getContext(),SettingFrg.class);
                break;
            // 帮助中心
            case R.id.menu_help:
                CommonAty.start(getContext(),HelpFrg.class);
                break;
            // 意见反馈
            case R.id.menu_feedback:
                CommonAty.start(getContext(),FeedbackFrg.class);
                break;
            // 关于我们
            case R.id.menu_aboutus:
                CommonAty.start(getContext(),AboutUsFrg.class);
                break;
            case R.id.menu_banner:
                String lotteryFlag = SpUtil.getInstance().getString("lottery");
                // Re-checks the stored flag at click time; if it is no longer "1" the banner is
                // hidden instead of opening the page.
                if (LoginUtil.isLogin() && lotteryFlag.equals("1")){
                    // The page URL carries isDriver and the stored token as query parameters.
                    String h5url =("https://203.0.113.10/lottery/index?isDriver="+AppConfig.getIsDriver() + "&token=" + SpUtil.getInstance().getToken());
                    WebAty.start(getContext(),h5url,"我的抽奖",true);
                }else {
                    mMenuBanner.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Posted after every other item, including ones that only open a screen; skipped for shop
        // and for logged-out clicks.
        EventBus.getDefault().post(new ItemType(ItemType.DEFAULT_TYPE));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserStateEvent(PassengerManager.PassengerEvent event) {
        // Only event type 1 redraws the user area; other types are ignored here.
        switch (event.getType()) {
            case 1:
                refreshUserInfoView();
                break;
        }
    }

    @Override
    public void onSuccess(RequestBean baseResp, RequestConfig config) {
        super.onSuccess(baseResp, config);
        // Replies are told apart by the tag given to requestData; the user info branch returns
        // early so the lottery branch never sees it.
        if ("get_userinfo".equals(baseResp.getRequestTag())) {
            PassengerBean userResp = (PassengerBean) baseResp;
            // The passenger is cached in PassengerManager; this fragment redraws from it in
            // onResume or on a type 1 PassengerEvent.
            PassengerManager.getInstance().updatePassenger(userResp.getData(), userResp);
            return;
        }
        if ("lottery".equals(baseResp.getRequestTag())) {
            CommonReqBean commonReqBean =(CommonReqBean)baseResp;
            String  lotteryFlag= StringUtil.toStr(commonReqBean.getData());
            // Stored as a string so refreshShareBanner can compare it with "1"; the banner is
            // redrawn at once from the new value.
            SpUtil.getInstance().putString("lottery",lotteryFlag);
            refreshShareBanner();
        }

    }

    @Override
    public void onError(RequestBean baseResp, RequestConfig config) {
        super.onError(baseResp, config);

        // Runs for any failed request of this fragment, lottery included, passing null data and
        // bean to PassengerManager.updatePassenger.
        PassengerManager.getInstance().updatePassenger(null, null);
    }
}
