/*
 * Searches stocks by the typed key and lists each result with its code, its name and whether it is
 * on the watch list. Tapping a row adds its code to the comma-separated watch list in the zxg
 * preference, or removes it if already there, and stores the new count as a string in zxgsize.
 * rows holds the last search result, and adapter positions index into it.
 */
package com.symevex.yczx.fragment.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.StockListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索股票，点击一行加入或移出自选股（偏好zxg，数量zxgsize）
 */
@ContentView(R.layout.activity_stock_sertch)
public class MyStockSertchActivity extends BaseActivity {
    @ViewInject(R.id.sertch_edit)
    EditText sertch_edit;
    @ViewInject(R.id.sertch_list)
    ListView sertch_list;
    /**
     * Starts empty, so show lists nothing until the first answer arrives.
     */
    List<StockHQBJEntity> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        sertch_list.setAdapter(adapter);
    }

    @Event(value = {R.id.top_back, R.id.sertch_btn}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            case R.id.sertch_btn:
                NrwHttpNetWork.searchStock(this, sertch_edit.getText().toString().trim(), new IOnCallBack<StockListBean>() {
                    @Override
                    public void callBack(StockListBean bean, MyBaseProgressCallbackImpl<StockListBean> alert) {
                        if (bean != null && bean.getData() != null) {
                            // Replaced only when the answer has data, so a failed search keeps the
                            // previous rows on screen.
                            rows = bean.getData().getRows();
                            show();
                        }
                    }
                });
                break;
        }
    }

    @Event(value = R.id.sertch_list, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> codes = zxg();
        String code = rows.get(position).getM_szcode();
        // remove returns false when the code was absent, so this one call toggles the code: with
        // zxg "A,B", tapping B leaves "A" and sets zxgsize to "1", while tapping C gives "A,B,C"
        // and "3".
        if (!codes.remove(code)) {
            codes.add(code);
        }
        // An emptied list is stored as an empty string, which zxg reads back as an empty list.
        SharePreferenceUtils.putString(this, "zxg", TextUtils.join(",", codes));
        SharePreferenceUtils.putString(this, "zxgsize", "" + codes.size());
        // Rebuilding the labels keeps each row's watch state in step with the list just saved.
        show();
    }

    List<String> zxg() {
        String s = SharePreferenceUtils.getString(this, "zxg", "");
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow the
        // add and remove in onItemClick. The empty check avoids splitting "" into one empty code.
        return s.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    //每行：代码 名称 是否已自选
    void show() {
        List<String> codes = zxg();
        // Clearing first and then adding in rows order keeps each adapter position equal to that
        // row's index in rows.
        adapter.clear();
        for (StockHQBJEntity e : rows) {
            adapter.add(e.getM_szcode() + "  " + e.getM_szName() + (codes.contains(e.getM_szcode()) ? "  已自选" : "  +自选"));
        }
    }
}
