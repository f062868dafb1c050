package com.symevex.yczx.activity.home;

import com.symevex.yczx.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {
}
