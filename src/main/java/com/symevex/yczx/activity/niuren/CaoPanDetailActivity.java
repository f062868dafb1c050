package com.symevex.yczx.activity.niuren;

import com.symevex.yczx.activity.BaseActivity;

public class CaoPanDetailActivity extends BaseActivity {
}
