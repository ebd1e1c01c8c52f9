/*
 * Hosts LoginFrg inside the common container layout.
 */
package xg.taxi.passenger.module.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qianxx.base.BaseAty;

import xg.taxi.passenger.R;

public class LoginAty extends BaseAty
{
    private LoginFrg loginFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_common);

        // The field is non-null here only if onFragmentAttached already set it during
        // super.onCreate; in that case no second LoginFrg is added.
        if (loginFrg == null) {

        loginFrg = new LoginFrg();
        addFragment(R.id.frg_container, loginFrg, "loginFrg");
        }
    }

    @Override
    public void onFragmentAttached(Fragment frg)
    {
        super.onFragmentAttached(frg);
        // Keeps the first attached LoginFrg and ignores other fragments.
        if (loginFrg == null && frg instanceof LoginFrg) {
        loginFrg = (LoginFrg) frg;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
	
}
