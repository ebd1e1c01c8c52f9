/*
 * Provides a name-and-gender form for the signed-in passenger. After binding, loadPassengerInfo
 * fills the header, the name field and the gender toggles from PassengerManager. The OK button
 * stays enabled only while the field has text. OK posts the trimmed name, a gender code and a
 * nickname built from both. On success the returned passenger is stored in PassengerManager and
 * the hosting activity finishes; on error the server's message is shown.
 */
package xg.taxi.passenger.module.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.utils.KeyboardUtils;
import com.qianxx.base.utils.LogUtil;
import com.qianxx.base.utils.ToastUtil;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.data.bean.PassengerBean;
import com.qztaxi.taxicommon.data.entity.Passenger;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;
import xg.taxi.passenger.manager.PassengerManager;

public class CallSettingFrg extends BaseFrg {
    private static final String SHOW_TOP_LEFT_BUTTON_KEY = "SHOW_TOP_LEFT_BUTTON";

    /**
     * Builds the arguments this fragment needs; loadPassengerInfo calls getBoolean directly on
     * getArguments(), so the fragment must be started with an arguments bundle.
     */
    public static Bundle newArguments(boolean showTopLeftBtn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_TOP_LEFT_BUTTON_KEY, showTopLeftBtn);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.lay_call_setting, container, false);
        // Binding must come before loadPassengerInfo, which writes to the bound views and whose
        // setText reaches the text watcher added during binding.
        ButterKnife.bind(this, content);
        loadPassengerInfo();
        return content;
    }

    @OnTextChanged(R.id.et_first_name)
    void onTextChanged(CharSequence text) {
        // Reads the field rather than the parameter and does not trim, so "  " enables OK; the OK
        // click still rejects it because getInputName trims.
        if (TextUtils.isEmpty(mEtFirstName.getText().toString())) {
            mBtnOk.setEnabled(false);
        } else {
            mBtnOk.setEnabled(true);
        }
    }

    @Bind(R.id.tx_call_setting_male)
    TextView mTxCallSettingMale;
    @Bind(R.id.et_first_name)
    EditText mEtFirstName;
    @Bind(R.id.tx_call_setting_female)
    TextView mTxCallSettingFemale;
    @Bind(R.id.headerView)
    HeaderView mHeaderView;
    @Bind(R.id.btn_ok)
    TextView mBtnOk;
    private PassengerManager passengerManager=PassengerManager.getInstance();

    private void loadPassengerInfo() {
        mHeaderView.bindFragment(this);
        mHeaderView.setTitle(R.string.str_call_setting);
        setGender(true);
        boolean showTopLeftBtn = getArguments().getBoolean(SHOW_TOP_LEFT_BUTTON_KEY, true);
        mHeaderView.setLeftVisible(showTopLeftBtn);
        Passenger info = passengerManager.getPassenger();
        if (info != null) {
            // Setting the stored name here runs onTextChanged, so OK starts enabled for a known
            // name and disabled for an empty one.
            setGender(info.isMale());
            mEtFirstName.setText(info.getName());
        } else {
            mEtFirstName.setText(null);
            setGender(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tx_call_setting_male, R.id.tx_call_setting_female, R.id.btn_ok, R.id.lay_call_setting_root})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_call_setting_male:
                setGender(true);
                break;
            case R.id.tx_call_setting_female:
                setGender(false);
                break;
            case R.id.btn_ok:
                // An empty or blank name shows a toast; break leaves the switch, so the keyboard
                // is still hidden below.
                if (TextUtils.isEmpty(getInputName())) {
                    ToastUtil.getInstance().show("姓氏不能为空");
                    break;
                }
                // The nickname is the name plus a gender-specific suffix, and sex is sent as "1"
                // for male and "0" for female; both are read from the male toggle's selected
                // state.
                RequestParams params = new RequestParams.Builder().put("nickName", getInputName() + (isMale() ? "先生" : "女士"))
                        .put("sex", isMale() ? "1" : "0")
                        .put("name", getInputName())
                        .put("isDriver", AppConfig.getIsDriver())
                        .build();
                request("TAG", "https://203.0.113.10/api/userinfo/setInfo", RequestMethod.POST, PassengerBean.class, params,true);
                break;
        }
        // Runs for every click, including the root layout and the rejected-name case.
        KeyboardUtils.hide(v);
    }

    private static final String _TAG = "TAG";

    @Override
    public void onSuccess(RequestBean response, RequestConfig config) {
        super.onSuccess(response, config);
        switch (response.getRequestTag()) {
            // _TAG holds the same value as the tag passed to request, so this case matches the
            // setInfo reply.
            case _TAG:
                ToastUtil.getInstance().show("设置成功");
                Passenger info = ((PassengerBean) response).getData();
                PassengerManager.getInstance().setPassenger(info,(PassengerBean) response);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onError(RequestBean response, RequestConfig config) {
        super.onError(response, config);
        LogUtil.e("alex-->", "CallSettingFrg#requestFail(): " + response.getMessage());
        ToastUtil.getInstance().show(response.getMessage());
    }

    /**
     * Keeps exactly one of the two toggles selected; isMale reads that selection back.
     */
    private void setGender(boolean isMale) {
        mTxCallSettingMale.setSelected(isMale);
        mTxCallSettingFemale.setSelected(!isMale);
    }

    private String getInputName() {
        return mEtFirstName.getText().toString().trim();
    }

    private boolean isMale() {
        return mTxCallSettingMale.isSelected();
    }

}
