package com.symevex.yczx.activity.me;

import com.symevex.yczx.activity.BaseActivity;

public class WdAskActivity extends BaseActivity {
}
