/*
 * Handles the avatar upload result. On success it rebuilds the stored Passenger with the returned
 * picture address and saves it through PassengerManager; on failure it toasts the given message.
 * The passenger is only updated if one is stored, but the success toast shows either way.
 */
package xg.taxi.passenger.module.myinfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qianxx.base.request.RequestBean;
import com.qianxx.base.upload.UploadBean;
import com.qianxx.base.upload.UploadCallback;
import com.qianxx.base.utils.ToastUtil;
import com.qztaxi.taxicommon.data.entity.Passenger;

import xg.taxi.passenger.manager.PassengerManager;

/**
 * 头像上传结果：新头像地址存入乘客信息，MyInfoFrg收到PassengerEvent后显示
 */
class AvatarUploadCallback implements UploadCallback {

    AvatarUploadCallback(MyInfoFrg fragment) {
    }

    @Override
    public void onUploadSuccess(RequestBean response) {
        Passenger passenger = PassengerManager.getInstance().getPassenger();
        if (passenger != null) {
            // Passenger只有getter，按Gson字段写入新头像
            Gson gson = new Gson();
            // Serialize, overwrite the userPic field, then deserialize into a new Passenger; all
            // other fields keep their Gson-serialized values.
            JsonObject json = gson.toJsonTree(passenger).getAsJsonObject();
            // The response is cast to UploadBean, and its data is taken as the new picture
            // address.
            json.addProperty("userPic", ((UploadBean) response).getData());
            PassengerManager.getInstance().setPassenger(gson.fromJson(json, Passenger.class), null);
        }
        ToastUtil.getInstance().show("头像上传成功");
    }

    @Override
    public void onUploadFail(String msg) {
        ToastUtil.getInstance().show(msg);
    }
}
