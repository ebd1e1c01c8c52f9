/*
 * Generic host activity. The start helpers pack a fragment class name and an optional argument
 * Bundle into the intent, and onCreate instantiates that fragment into the container under the tag
 * CONTENT. The same tag lets onStop find the fragment again and call toggle on it when it
 * implements Toggleable.
 */
package com.qztaxi.taxicommon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qianxx.base.BaseAty;
import com.qztaxi.taxicommon.Toggleable;

import xg.taxi.passenger.R;

// hosts one fragment (class name + arguments); BaseAty hands onActivityResult to it
public class CommonAty extends BaseAty {

    public static void start(Context ctx, Class<? extends Fragment> cls) {
        start(ctx, cls, null);
    }

    public static void start(Context ctx, Class<? extends Fragment> cls, Bundle args) {
        ctx.startActivity(intent(ctx, cls, args));
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> cls, Bundle args, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, args), requestCode);
    }

    private static Intent intent(Context ctx, Class<? extends Fragment> cls, Bundle args) {
        // args may be null. startForResult delivers the result back to the calling activity under
        // requestCode.
        return new Intent(ctx, CommonAty.class).putExtra("CLASS", cls.getName()).putExtra("PARAMS", args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common);
        // After a recreation the fragment manager restores the hosted fragment itself, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            // The class name must name a Fragment subclass with a public no-argument constructor,
            // because Fragment.instantiate builds it by reflection.
            addFragment(R.id.frg_container, Fragment.instantiate(this, i.getStringExtra("CLASS"), i.getBundleExtra("PARAMS")), "CONTENT");
        }
    }

    // leaving the screen puts a toggleable page back in its base state
    @Override
    protected void onStop() {
        super.onStop();
        Fragment f = getSupportFragmentManager().findFragmentByTag("CONTENT");
        if (f instanceof Toggleable) {
            ((Toggleable) f).toggle();
        }
    }
}
