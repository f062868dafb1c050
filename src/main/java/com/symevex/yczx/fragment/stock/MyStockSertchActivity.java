package com.symevex.yczx.fragment.stock;

import com.symevex.yczx.activity.BaseActivity;

public class MyStockSertchActivity extends BaseActivity {
}
