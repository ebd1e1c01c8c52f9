/*
 * Lets the user pick a start or end address and returns the choice to the launching activity. With
 * an empty search box it lists the saved home and company addresses. Any other text fires a
 * city-bound POI search whose results replace that list. Both paths refill the same addresses list
 * the adapter shows, so a tap returns whatever is on screen. The caller receives the pick in
 * onActivityResult under the request code chosen in launch.
 */
package com.qztaxi.taxicommon.module.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.qianxx.base.BaseAty;
import com.qztaxi.taxicommon.data.entity.AddressInfo;
import com.qztaxi.taxicommon.data.entity.AddressType;
import com.qztaxi.taxicommon.utils.AddressUtils;
import com.qztaxi.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

import xg.taxi.passenger.R;

// 地址选择页面
public class AddressAty extends BaseAty implements TextWatcher, AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {

    /**
     * Backs the adapter directly: it is cleared and refilled in place, and notifyDataSetChanged
     * then redraws the list.
     */
    private List<AddressInfo> addresses = new ArrayList<>();
    private ArrayAdapter<AddressInfo> adapter;
    private PoiSearch poiSearch;

    /**
     * The context must be an Activity because the pick comes back through startActivityForResult.
     * Start addresses use request code 107 and every other type uses 108.
     */
    public static void launch(Context ctx, AddressType type) {
        Intent intent = new Intent(ctx, AddressAty.class).putExtra("PARAMS", type);
        ((Activity) ctx).startActivityForResult(intent, type == AddressType.StartAddr ? 107 : 108);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_address);
        ((HeaderView) findViewById(R.id.headerView)).setTitle(
                getIntent().getSerializableExtra("PARAMS") == AddressType.StartAddr ? R.string.cm_addr_start : R.string.cm_addr_end);
        ((EditText) findViewById(R.id.etAddress)).addTextChangedListener(this);
        // Overrides getView to fill both rows of the two-line system layout; the stock adapter
        // would put only toString into text1.
        adapter = new ArrayAdapter<AddressInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, addresses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                AddressInfo info = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(info.getAddress());
                ((TextView) view.findViewById(android.R.id.text2)).setText(info.getDetail());
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Created after the adapter, because search results write into the adapter's list. It is
        // released in onDestroy.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        // Shows the saved addresses first, so the list isn't empty before the user types.
        showSaved();
    }

    private void showSaved() {
        addresses.clear();
        // Either saved address may be missing; nulls are skipped, so the list ends up with zero,
        // one or two entries.
        for (AddressInfo info : new AddressInfo[]{AddressUtils.getHomeAddress(), AddressUtils.getCompanyAddress()}) {
            if (info != null) {
                addresses.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty and restores the saved list instead of searching.
        if (s.toString().trim().isEmpty()) {
            showSaved();
        } else {
            // Every search is limited to one fixed city, and results arrive later in
            // onGetPoiResult.
            poiSearch.searchInCity(new PoiCitySearchOption().city("泉州市").keyword(s.toString().trim()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Cleared before the error check, so a failed search shows an empty list rather than stale
        // entries.
        addresses.clear();
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            for (PoiInfo poi : result.getAllPoi()) {
                AddressInfo info = new AddressInfo();
                info.setAddress(poi.name);
                info.setDetail(poi.address);
                info.setCity(poi.city);
                info.setLat(poi.location.latitude);
                info.setLng(poi.location.longitude);
                addresses.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped entry back under the same "PARAMS" key the launch extra uses.
        setResult(RESULT_OK, new Intent().putExtra("PARAMS", addresses.get(position)));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance created in onCreate.
        poiSearch.destroy();
        super.onDestroy();
    }
}
