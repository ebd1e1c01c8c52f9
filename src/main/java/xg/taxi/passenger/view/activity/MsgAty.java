/*
 * Plain Activity that only shows the aty_msg layout; launch starts it from a Context without
 * expecting a result.
 */
package xg.taxi.passenger.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import xg.taxi.passenger.R;

public class MsgAty extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MsgAty.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_msg);
    }
}
