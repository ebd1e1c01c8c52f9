/*
 * Fetches the user's address list over a Volley queue and, on success, hands the data to
 * AddressUtils.saveDefaults; error and failure replies are ignored.
 */
package xg.taxi.passenger.module.login;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.request.RequestCallback;
import com.qianxx.base.request.RequestConfig;
import com.qianxx.base.request.RequestMethod;
import com.qianxx.base.request.RequestParams;
import com.qianxx.base.request.RequestUtils;
import com.qztaxi.taxicommon.data.bean.AddressBean;
import com.qztaxi.taxicommon.utils.AddressUtils;

/**
 * Loads the user's common addresses and stores the default ones locally.
 */
public class CommonAddressLoader implements RequestCallback
{
    private RequestQueue requestQueue;

    public void load(Context ctx)
    {
        // The queue is built once per loader on the first load and reused for later calls on the
        // same instance.
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue( ctx );
        }

        // onSuccess matches this request tag to recognise the reply as an AddressBean.
        RequestUtils.request( requestQueue, "reqCommonAddr", "https://203.0.113.1/api/common/getAddress", RequestMethod.POST,
                AddressBean.class, new RequestParams.Builder().build(), this,  new RequestConfig( false, false) );
    }

    @Override
    public void onSuccess(RequestBean response, RequestConfig params)
    {
        String tag = response.getRequestTag();
        if(  "reqCommonAddr".equals( tag ) ){
            AddressUtils.saveDefaults(((AddressBean)response).getData());
        }
    }

    /**
     * Neither error path calls saveDefaults.
     */
    @Override
    public void onError(RequestBean response, RequestConfig params) {

    }

    @Override
    public void onFailure(String tag, RequestConfig params) {

    }
}
