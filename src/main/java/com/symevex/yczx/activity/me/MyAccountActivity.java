package com.symevex.yczx.activity.me;

import com.symevex.yczx.activity.BaseActivity;

public class MyAccountActivity extends BaseActivity {
}
