/*
 * Shows the signed-in passenger's profile. After binding it registers on the EventBus and fills in
 * the masked phone, nickname and avatar from PassengerManager, refilling them whenever a type-1
 * passenger event arrives. The rows open the image picker, open CallSettingFrg or show a toast.
 * Logout asks for confirmation, then posts a logout request. A picked image is uploaded as the
 * avatar, and AvatarUploadCallback handles the reply.
 */
package xg.taxi.passenger.module.myinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qianxx.base.upload.FilePart;
import com.qianxx.base.utils.DialogUtil;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.SpUtil;
import com.qianxx.base.utils.ToastUtil;
import com.qianxx.base.utils.image.ImagePicker;
import com.qianxx.base.widget.CircleImageView;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.data.entity.Passenger;
import com.qztaxi.taxicommon.view.CommonAty;
import com.qztaxi.taxicommon.view.HeaderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

import xg.taxi.passenger.R;
import xg.taxi.passenger.manager.PassengerManager;

public class MyInfoFrg extends BaseFrg implements ImagePicker.Callback {

    @Bind(R.id.img_my_info_head)
    CircleImageView mImgMyInfoHead;
    @Bind(R.id.tx_my_info_call)
    TextView mTxMyInfoCall;
    @Bind(R.id.tx_myinfo_phone)
    TextView mTxMyinfoPhone;
    @Bind(R.id.btn_logout)
    TextView mBtnLogout;
    @Bind(R.id.headerView)
    HeaderView mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.lay_my_info, container, false);
        ButterKnife.bind(this, content);
        // Registration here is paired with the unregister in onDestroyView, so events reach this
        // fragment only while its views are bound.
        EventBus.getDefault().register(this);
        mHeaderView.setTitle(R.string.str_my_info);
        mHeaderView.bindFragment(this);
        refreshInfo();
        return content;
    }

    private void refreshInfo() {
        Passenger info = PassengerManager.getInstance().getPassenger();
        if (info != null) {
            mTxMyinfoPhone.setText(info.getMobileStar());
            mTxMyInfoCall.setText(info.getNickName());
            // An empty picture URL leaves the image view as it is rather than clearing it.
            if (!TextUtils.isEmpty(info.getUserPic())) {
                Glide.with(this).load(info.getUserPic()).into(mImgMyInfoHead);
            }
        } else {
            // Without a passenger, the default avatar is set as the background and both texts are
            // blanked.
            mImgMyInfoHead.setBackgroundResource(R.drawable.avatar_default);
            mTxMyInfoCall.setText("");
            mTxMyinfoPhone.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.setting_my_head, R.id.setting_my_call, R.id.setting_my_phone, R.id.btn_logout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_my_head:
                // Passes true and this fragment as the callback; the picker's result arrives in
                // selectImagePath or onSelectFail.
                ImagePicker.show(getContext(), true, this);
                break;
            case R.id.setting_my_call:
                // Opened with the header's left button shown, since true is stored under
                // SHOW_TOP_LEFT_BUTTON in CallSettingFrg's arguments.
                Bundle bundle = CallSettingFrg.newArguments(true);
                CommonAty.start(getContext(), CallSettingFrg.class, bundle);
                break;
            case R.id.setting_my_phone:
                ToastUtil.getInstance().show("暂不支持修改手机号");
                break;
            case R.id.btn_logout:
                // Only the positive button triggers requestLogout; the negative listener does
                // nothing.
                DialogUtil.show(getContext(), "提示", "确定退出登录？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestLogout();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
            default:
                break;
        }
    }

    final void requestLogout() {
        request("LOGOUT", "https://203.0.113.10/api/common/logout", RequestMethod.POST, RequestBean.class, new RequestParams.Builder().build(), true);
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        super.onSuccess(response, config);
        switch (response.getRequestTag()) {
            // A successful logout empties the stored token and clears the passenger before closing
            // the activity.
            case "LOGOUT":
                SpUtil.getInstance().setToken("");
                PassengerManager.getInstance().setPassenger(null, null);
                ToastUtil.getInstance().show("退出成功");
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
        super.onError(response, config);
        switch (response.getRequestTag()) {
            // The error path repeats the success steps, so local sign-out and the same toast
            // happen whatever the server replies.
            case "LOGOUT":
                SpUtil.getInstance().setToken("");
                PassengerManager.getInstance().setPassenger(null, null);
                ToastUtil.getInstance().show("退出成功");
                getActivity().finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPassengerEvent(PassengerManager.PassengerEvent event) {
        // Only type 1 triggers a refresh, and other event types are ignored; delivery is on the
        // main thread, so refreshInfo may touch views.
        switch (event.getType()) {
            case 1:
                refreshInfo();
                break;
        }
    }

    @Override
    public void selectImagePath(String imagePath) {
        LogUtil.d("alex-->", "MyInfoFrg#selectImagePath(): imagePath:" + imagePath);
        File file = new File(imagePath);
        // The file is sent under the form field "avatar" along with the driver flag; the upload
        // reply goes to an AvatarUploadCallback that holds this fragment.
        FilePart part = new FilePart(imagePath, file, "avatar", null, null);
        AvatarUploadCallback callback = new AvatarUploadCallback(this);
        FilePart[] parts = part != null ? new FilePart[]{part} : null;
        upload("https://203.0.113.10/api/userinfo/avatar",
                new RequestParams.Builder().put("isDriver", AppConfig.getIsDriver()).build(),
                parts,
                callback);
    }

    @Override
    public void onSelectFail(String msg) {
        // Shows the picker's own failure message unchanged.
        ToastUtil.getInstance().show(msg);
    }
}
