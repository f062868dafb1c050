/*
 * Shows the activity_neican layout and adds nothing beyond the setup that BaseActivity provides.
 */
package com.symevex.yczx.activity.home;

import android.os.Bundle;

import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;

public class NeicanActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neican);
	}
}
