/*
 * Splash screen that shows a background image, picks the next screen from the stored first-open
 * value, requests location and storage permissions, and opens the chosen screen two seconds after
 * the permission outcome. The granted callback and the denied callback both call openPage with the
 * same class, so the permission answer never blocks navigation. The two result callbacks forward
 * to the helper, which is how it learns the outcome of the request started in onCreate.
 */
package xg.taxi.passenger.module.launch;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qianxx.base.BaseAty;
import com.qianxx.base.utils.PermissionUtils;
import com.qianxx.base.utils.SpUtil;

import xg.taxi.passenger.R;
import xg.taxi.passenger.module.guide.GuideAty;
import xg.taxi.passenger.module.home.HomeAty;

/**
 * 启动界面
 */
public class LaunchAty extends BaseAty
{
    /**
     * Created in onCreate before any result callback can arrive; the two forwarding methods below
     * rely on it being set.
     */
    private PermissionUtils.PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_launch_new);
        ImageView imgBg = (ImageView) findViewById(R.id.imgBg);
        Glide.with(this).load(R.drawable.splash_bg).into(imgBg);

        final Class openClass;
        String isFirstOpen = SpUtil.getInstance().getString("first-open");
        // An empty stored value selects GuideAty; any other value selects HomeAty.
        if ("".equals(isFirstOpen)) {
        openClass = GuideAty.class;
        } else {
        openClass = HomeAty.class;
        }

        // The next page opens whether the permissions are granted or denied
        permissionHelper = PermissionUtils.create(new PermissionUtils.PermissionCallback(){
        @Override
        public void onGranted() {
        openPage(openClass);
        }
        @Override
        public void onDenied(String... permissions) {
        openPage(openClass);
        }
        });
        permissionHelper.request(this,
		"android.permission.ACCESS_COARSE_LOCATION",
		"android.permission.ACCESS_FINE_LOCATION",
		"android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void openPage(final Class pageClass)
    {
        // The Runnable captures the chosen class and runs 2000 ms later, keeping the splash on
        // screen for that time.
        getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
            Intent intent = new Intent(LaunchAty.this, pageClass);
            startActivity(intent);
            // Zero animations make the switch instant, and finish removes the splash so Back does
            // not return to it.
            LaunchAty.this.overridePendingTransition(0, 0);
            finish();
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        permissionHelper.onActivityResult(this, requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
