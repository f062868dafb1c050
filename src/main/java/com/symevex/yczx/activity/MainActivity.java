/*
 * Hosts four lazy-loaded fragments in a ViewPager and keeps it in step with a bottom RadioGroup.
 * Checking a radio button moves the pager to that button's index, and selecting a page checks the
 * group child at the same position, so the child order must match the fragment list order. On
 * create it injects the views, fills the fragment list, publishes itself in the static
 * mainActivity field and starts an auto-update check. Pressing back on any page but the first
 * returns to page 0; pressing back on page 0 opens an exit confirmation dialog.
 */
package com.symevex.yczx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.fragment.HomeFragment;
import com.symevex.yczx.fragment.MeFragment;
import com.symevex.yczx.fragment.NiuFragment;
import com.symevex.yczx.fragment.StockFragment;
import com.symevex.yczx.view.CustomDialog;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
	@ViewInject(R.id.main_radio_group)
	RadioGroup mainGroup;
	@ViewInject(R.id.main_viewpage)
	public ViewPager viewpage;
	/**
	 * The order of this list sets the page indices 0 to 3 that onCheckedChanged and onPageSelected
	 * both rely on.
	 */
	List<LibraryLazyFragment> fragments = new ArrayList<LibraryLazyFragment>();
	FragMentAdapter<LibraryLazyFragment> mAdapter;
	public static int pageNum = 0;
	/**
	 * Static handle to the running instance; onDestroy clears it only while it still points to
	 * that same instance, so a newer instance stored here is not wiped.
	 */
	public static MainActivity mainActivity;
	public static int mflag = 0;
	public List<LibraryLazyFragment> getFragments() {
		return fragments;
	}

	public void setFragments(List<LibraryLazyFragment> fragments) {
		this.fragments = fragments;
	}

	public static int zxflag = 0;
	public static int getZxflag() {
		return zxflag;
	}

	public static void setZxflag(int zxflag) {
		MainActivity.zxflag = zxflag;
	}

	public static int getMflag() {
		return mflag;
	}

	public static void setMflag(int mflag) {
		MainActivity.mflag = mflag;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills mainGroup and viewpage; it must run before either is used below.
		x.view().inject(this);
		fragments.add(new HomeFragment());
		fragments.add(new NiuFragment());
		fragments.add(new StockFragment());
		fragments.add(new MeFragment());
		mainActivity=MainActivity.this;
		checkUpdate();
		// The adapter is built after the list is filled, so it sees all four pages.
		mAdapter = new FragMentAdapter<LibraryLazyFragment>(getSupportFragmentManager(), fragments);
		viewpage.setAdapter(mAdapter);
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Casts the group child at the page index to RadioButton and checks it; any
				// exception from the cast or lookup is only logged.
				try {
					((RadioButton) mainGroup.getChildAt(position)).setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mainActivity == this) {
			mainActivity = null;
		}
		super.onDestroy();
	}

	public void startService() {
	}

	/**
	 * Bound to the RadioGroup by annotation injection; each button id maps to a fixed page index,
	 * and unknown ids leave the page unchanged.
	 */
	@Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.main_radio_group)
	private void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.main_radio__button_home:
			viewpage.setCurrentItem(0);
			break;
		case R.id.main_radio_news:
			viewpage.setCurrentItem(1);
			break;
		case R.id.main_radio_stock:
			viewpage.setCurrentItem(2);
			break;
		case R.id.main_radio__button_me:
			viewpage.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (returns true): off page 0 it jumps to page 0, on page 0 it asks
		// whether to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewpage.getCurrentItem() != 0) {
				viewpage.setCurrentItem(0);
			} else {
				appexit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 退出app
	 */
	private void appexit() {
		// The dialog has two buttons: app_exit_qx only closes it, while app_exit_qd closes it and
		// then calls exit on BaseActivityUtils.
		final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.exit_layout);
		dialog.show();
		dialog.findViewById(R.id.app_exit_qx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.findViewById(R.id.app_exit_qd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				BaseActivityUtils.getInstance().exit();
			}
		});
	}

	/**
	 * 自动升级
	 */
	private void checkUpdate() {
		// 包名
		String packageName = getPackageName();
		// With an empty package name, the update helper is never initialised.
		if (packageName.equals("")) {
			return;
		}
		UpdateHelper.getInstance().init(getApplicationContext(), Color.parseColor("#0A93DB"));
		UpdateHelper.getInstance().setDebugMode(false);
		// 1000 * 10 = 10000 ms, passed to autoUpdate as its interval.
		long intervalMillis = 1000 * 10;
		UpdateHelper.getInstance().autoUpdate(packageName, false, intervalMillis);
	}
}
