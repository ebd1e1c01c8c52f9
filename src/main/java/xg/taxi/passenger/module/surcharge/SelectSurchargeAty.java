/*
 * Picks a surcharge from fixed amounts in a single-choice list. The amount passed to launch is
 * shown checked, and tapping a row returns that row's amount under PARAMS and closes the screen.
 */
package xg.taxi.passenger.module.surcharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qianxx.base.BaseAty;
import com.qztaxi.taxicommon.view.HeaderView;

import xg.taxi.passenger.R;

/**
 * 选择附加费，返回金额（元，请求码113）
 */
public class SelectSurchargeAty extends BaseAty implements AdapterView.OnItemClickListener {
    /**
     * Whole-yuan choices; a row's position in the list equals its index here, and 0 is labeled as
     * no surcharge.
     */
    static final int[] AMOUNTS = {0, 5, 10, 15, 20};

    public static void launch(BaseAty aty, int surcharge) {
        Intent intent = new Intent(aty, SelectSurchargeAty.class);
        intent.putExtra("PARAMS", surcharge);
        aty.startActivityForResult(intent, 113);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_surcharge);
        ((HeaderView) findViewById(R.id.headerView)).setTitle(R.string.str_surcharge_title);
        String[] labels = new String[AMOUNTS.length];
        for (int i = 0; i < AMOUNTS.length; i++)
            labels[i] = AMOUNTS[i] == 0 ? getString(R.string.str_surcharge_none) : AMOUNTS[i] + "元";
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // A missing extra defaults to 0, which checks the first row; an amount not in AMOUNTS,
        // e.g. 7, leaves every row unchecked.
        int current = getIntent().getIntExtra("PARAMS", 0);
        for (int i = 0; i < AMOUNTS.length; i++)
            listView.setItemChecked(i, AMOUNTS[i] == current);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns at once on any tap, including the row that was already checked.
        setResult(RESULT_OK, new Intent().putExtra("PARAMS", AMOUNTS[position]));
        finish();
    }
}
