/*
 * Screen for writing a note to the driver. launch opens it for a result with the current note
 * filled in, and confirm returns the edited text with RESULT_OK. Leaving any other way gives the
 * caller the default canceled result, with no data.
 */
package xg.taxi.passenger.module.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qianxx.base.BaseAty;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;

/**
 * 给司机捎句话，确认后返回内容（请求码106）
 */
public class WordAty extends BaseAty {
    EditText etWord;

    public static void launch(Context ctx, String note) {
        Intent intent = new Intent(ctx, WordAty.class);
        // Reading PARAMS back in onCreate fills the field, so the caller's existing note is edited
        // rather than replaced.
        intent.putExtra("PARAMS", note);
        ((Activity) ctx).startActivityForResult(intent, 106);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_word);
        ((HeaderView) findViewById(R.id.headerView)).setTitle(R.string.str_word_title);
        etWord = (EditText) findViewById(R.id.etWord);
        etWord.setText(getIntent().getStringExtra("PARAMS"));
        findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvConfirm) {
            // The text is trimmed, so a note of only spaces comes back as an empty string.
            setResult(RESULT_OK, new Intent().putExtra("PARAMS", etWord.getText().toString().trim()));
            finish();
        }
    }
}
