/*
 * Phone and verification-code login screen. Typing in either field or ticking the agreement
 * re-evaluates the login button. The code button sends a signed IDENTIFY request whose success
 * starts a 60 second resend countdown. The login button validates input and posts a LOGIN request
 * with device, push and optional location data. Replies arrive in onSuccess and onError keyed by
 * request tag: a successful login stores the token and passenger, may open the call setting
 * screen, starts loading common addresses and finishes the hosting activity, while error codes
 * 2001 and 2004 show a dialog offering a call to the service phone.
 */
package xg.taxi.passenger.module.login;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;
import com.qianxx.base.BaseFrg;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.utils.DialogUtils;
import com.qianxx.base.utils.KeyboardUtils;
import com.qianxx.base.utils.LocationUtils;
import com.qianxx.base.utils.PhoneUtils;
import com.qianxx.base.utils.SpUtil;
import com.qianxx.base.utils.StringUtil;
import com.qianxx.base.utils.SystemUtils;
import com.qianxx.base.utils.ToastUtil;
import com.qianxx.base.widget.MyCheckBox;
import com.qztaxi.taxicommon.AppConfig;
import com.qztaxi.taxicommon.data.bean.PassengerBean;
import com.qztaxi.taxicommon.data.entity.Passenger;
import com.qztaxi.taxicommon.module.common.WebAty;
import com.qztaxi.taxicommon.utils.SignUtils;
import com.qztaxi.taxicommon.view.CommonAty;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;
import xg.taxi.passenger.manager.PassengerManager;
import xg.taxi.passenger.module.myinfo.CallSettingFrg;

public class LoginFrg extends BaseFrg implements MyCheckBox.OnCheckedChangedListener
{
    /**
     * Seconds left before a new code may be requested; set to 60 by startCountdown and lowered
     * once a second by tick.
     */
    int countdown = 0;

    @Bind(R.id.et_login_phone)
    EditText etLoginPhone;

    @Bind(R.id.et_login_verify)
    EditText etLoginVerify;

    @Bind(R.id.tx_login_verify_btn)
    TextView txLoginVerifyBtn;

    @Bind(R.id.btn_login)
    TextView btnLogin;

    @Bind(R.id.cb_login_agree)
    MyCheckBox cbLoginAgree;

    @Bind(R.id.headerView)
    HeaderView mHeaderView;

    @Bind(R.id.tvItem)
    TextView tvItem;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.lay_login,container,false);
        // Binding must precede the header and checkbox calls below, since those fields stay null
        // until bound.
        ButterKnife.bind( this, rootView);
        mHeaderView.setTitle( R.string.app_name );
        mHeaderView.setListener( this );

        cbLoginAgree.setCheckedChangedListener( this );
        return rootView;
    }

    @OnClick({R.id.lay_login_root,R.id.btn_login,R.id.tx_login_verify_btn,R.id.tvItem})
    @Override
    public void onClick(View v)
    {
        // When clicks are disabled the method returns before the keyboard is hidden as well.
        if( isClickDisabled() )  return ;
        switch( v.getId() ){
            // lay_login_root has no case, so a tap on the background only reaches the keyboard
            // hide below.
            case R.id.tvItem:
                WebAty.start( activity ,"https://203.0.113.1/passenger.htm","");
                break;
            case R.id.tx_login_verify_btn:
                requestVerifyCode();
                break;
            case R.id.btn_login:
                login();
                break;
        }
        KeyboardUtils.hide(v);
    }

    private void requestVerifyCode()
    {
        String   phone   =getPhone();
        if( !PhoneUtils.isMobile( phone   )){
            ToastUtil.getInstance().show( "手机号码不正确" );
        }else{
            // The nonce is the current time in milliseconds as text; SignUtils signs the phone
            // together with that nonce, and all three go into the request.
            String nonceStr = System.currentTimeMillis()+"";
            String sign     = SignUtils.sign(phone, nonceStr );
            RequestParams   request = new RequestParams.Builder( )
                    .put( "mobile",    phone   )
                    .put( "noncestr",   nonceStr )
                    .put( "sign",       sign )
                    .build();
            // The IDENTIFY tag routes a successful reply to startCountdown in onSuccess.
            request("IDENTIFY", "https://203.0.113.1/api/common/newIdentify", RequestMethod.GET, RequestBean.class,  request, true );
        }
    }

    private void login()
    {
        String   phone   =getPhone();
        String   verify  =getVerifyCode();
        if( !PhoneUtils.isMobile( phone ) ){
            showPhoneError();
        }else if( TextUtils.isEmpty(verify) || verify.length() < 4){
            showVerifyError();
        }else{
            // Location is optional: lng and lat are added only when a position is returned.
            LatLng  latLng  = LocationUtils.getInstance().getLatLng(null);
            String  registrationId = StringUtil.toStr(JPushInterface.getRegistrationID( activity ));
            RequestParams  request = new RequestParams.Builder()
                    .put( "mobile",           getPhone() )
                    .put( "identifyCode",     getVerifyCode() )
                    .put( "registrationId",   registrationId )
                    .put( "",           "1" )
                    .put( "devToken",         getDeviceId())
                    .put( "osVersion",        SystemUtils.getOsVersion() )
                    .put( "",              SystemUtils.getAppVersion(getContext()))
                    .build();

            if( latLng != null ){
                request.put( "lng", latLng.longitude );
                request.put( "lat", latLng.latitude );
            }
            // The LOGIN tag selects the passenger handling in onSuccess.
            request("LOGIN", "https://203.0.113.1/api/common/login", RequestMethod.POST, PassengerBean.class, request, true );
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding nulls the view fields, and that is what stops a running countdown, because
        // tick and updateVerifyButton check txLoginVerifyBtn for null.
        ButterKnife.unbind(this);
        // Pending login and code requests are cancelled by their URLs once the view is gone.
        cancelRequest( "https://203.0.113.1/api/common/login" );
        cancelRequest( "https://203.0.113.1/api/common/newIdentify" );
    }

    private void showPhoneError()
    {
        ToastUtil.getInstance().show( "手机号不正确" );
    }

    private void showVerifyError()
    {
        ToastUtil.getInstance().show( "验证码不正确" );
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig params)
    {
        super.onSuccess(response, params);
        switch ( response.getRequestTag() ){
            case "LOGIN":
                PassengerBean bean = (PassengerBean) response;
                Passenger passenger = bean.getData();
                // The token is stored before PassengerManager.save receives the passenger and the
                // full bean.
                SpUtil.getInstance().setToken( passenger.getUserToken() );
                PassengerManager.getInstance().save( passenger, bean );
                ToastUtil.getInstance().show("");
                // An empty passenger name opens the call setting screen with newArguments(false);
                // the activity still finishes below either way.
                if( TextUtils.isEmpty( passenger.getName() )){
                    Bundle data = CallSettingFrg.newArguments(false);
                    CommonAty.start( getContext(), CallSettingFrg.class, data );
                }

                // The application context keeps the loader's queue from holding the activity that
                // is about to finish.
                new CommonAddressLoader().load( getContext().getApplicationContext());
                getActivity().finish();
            break;
            case "IDENTIFY":
                startCountdown();
            break;
        }
    }

    @Override
    public void onError(RequestBean response, RequestConfig params)
    {
        super.onError(response, params);
        // Both codes build the same dialog: the first listener calls the service phone and
        // dismisses, the second only dismisses. Other codes get only the base class handling.
        if( response.getErrCode() == 2001 ){
            DialogUtils.show( getContext(),"","", "","", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                PhoneUtils.call( getContext(), AppConfig.getServicePhone() );
                DialogUtils.dismiss();
                }
            }, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                DialogUtils.dismiss();
                }
            });
           }else if(  response.getErrCode() == 2004){
                DialogUtils.show( getContext(),"", "",
                        "","", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    PhoneUtils.call( getContext(), AppConfig.getServicePhone() );
                    DialogUtils.dismiss();
                    }
                }, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    DialogUtils.dismiss();
                    }
                });
            }
    }

    @OnTextChanged(R.id.et_login_phone)
    public void onPhoneTextChanged(CharSequence phone)
    {
        // Clearing the error on each keystroke drops any stale error mark while the user corrects
        // the field.
        etLoginPhone.setError( null );
        updateLoginButton();
    }

    @OnTextChanged(R.id.et_login_verify)
    public void onVerifyTextChanged(CharSequence verify)
    {
        etLoginVerify.setError( null );
        updateLoginButton();
    }

    private void updateVerifyButton(int seconds)
    {
        if( txLoginVerifyBtn != null)
        {
        // While seconds is positive the button is disabled and shows the number, so 60 shows as
        // 60; at zero or below it is enabled again with the resend text.
        txLoginVerifyBtn.setEnabled( seconds <= 0 );
        if (seconds > 0 ){
        txLoginVerifyBtn.setText( seconds + ""  );
        }else{
        txLoginVerifyBtn.setText(R.string.str_login_resend);
        }
        }
    }

    private String getPhone()
    {
        return etLoginPhone.getText().toString().trim();
    }

    private String getVerifyCode()
    {
        return etLoginVerify.getText().toString().trim();
    }

    @Override
    public void onCheckedChanged(boolean checked)
    {
        updateLoginButton();
    }

    public void updateLoginButton()
    {
        // The button enables only when phone and code are both non-empty after trimming and the
        // agreement box is selected; an unticked box keeps it disabled regardless of input.
        if( TextUtils.isEmpty(getPhone()) == false
                &&  TextUtils.isEmpty( getVerifyCode()) == false
                &&  cbLoginAgree.isSelected() ){
            btnLogin.setEnabled( true );
        }else{

            btnLogin.setEnabled( false);
        }
    }

    // IMEI
    private String getDeviceId()
    {
        String deviceId = "";
        try{
            // Any exception, such as a null TelephonyManager or a SecurityException without
            // phone-state permission, is swallowed and the initial value is returned; getDeviceId
            // can itself return null when no identifier is available, and that null is passed on.
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }catch(Exception e1){
        }
        return deviceId;
    }

    private void startCountdown()
    {
        // Starting at 60 gives 61 button updates: 60 down to 1 with the button disabled, then 0,
        // which enables resend and schedules nothing further.
        countdown = 60;
        tick();
    }

    // Updates the resend button and schedules the next second until the countdown ends
    final void tick()
    {
        if( txLoginVerifyBtn != null)
        {
        updateVerifyButton( countdown );
        // Each pending step lowers countdown by one after 1000 ms and re-enters tick, so the chain
        // from 60 reaches 0 about a minute later.
        if (countdown > 0 ){
        txLoginVerifyBtn.postDelayed(new Runnable() {
        @Override
        public void run() {
        countdown--;
        tick();
        }
        }, 1000);
        }
        }
    }
}
