/*
 * Shows a three-image guide in a ViewPager. The top close area, the bottom close button and Back
 * all do the same thing: set the guide-shown preference to false, return RESULT_OK and finish. The
 * bottom button is shown only while the third page is selected. The inner adapter inflates one
 * page per image resource and adds it to the pager's container.
 */
package com.ralrivan.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ralrivan.R;
import com.ralrivan.common.APPlication;
import com.ralrivan.common.BaseActivity;
import com.ralrivan.util.log.Logger;

/**
 * 서비스 가이드 화면
 *
 */
public class ServiceGuideActivity extends BaseActivity {

	private final String tag = ServiceGuideActivity.class.getSimpleName();

	/**
	 * Array order is page order, and the adapter's page count is this array's length.
	 */
	private int[] imageResIds = {R.drawable.about_app_01, R.drawable.about_app_02, R.drawable.about_app_03};

	private ViewPager viewPager;

	private GuidePagerAdapter pagerAdapter;

	private RelativeLayout closeLayout;

	private Button bottomCloseButton;

	@Override
	protected String getPageTitle() {
		return super.getPageTitle();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		closeLayout = (RelativeLayout) findViewById(R.id.btn_close);
		bottomCloseButton = (Button) findViewById(R.id.bottom_btn_close);

		// Shares its close steps with the bottom button and onBackPressed; all three must stay in
		// step.
		closeLayout.setOnClickListener(view -> {
			Logger.debug(tag, "finish() by close btn");
			APPlication.getInstance().getPreferences().setServiceGuideShown(false);
			setResult(Activity.RESULT_OK);
			finish();
		});

		bottomCloseButton.setOnClickListener( v -> {
			Logger.debug(tag, "finish() by bottom_btn_close");
			APPlication.getInstance().getPreferences().setServiceGuideShown(false);
			setResult(Activity.RESULT_OK);
			finish();
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}

			@Override
			public void onPageSelected(int position) {
				// Index 2 is the last of the three images. No selection event fires for the first
				// page, so until the first swipe the button keeps its visibility from the layout.
				bottomCloseButton.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		Logger.debug(tag, "onBackPressed()");
		APPlication.getInstance().getPreferences().setServiceGuideShown(false);
		setResult(Activity.RESULT_OK);
		finish();
	}

	/** 가이드뷰 페이저 어댑터 */
	private class GuidePagerAdapter extends androidx.viewpager.widget.a_2 {
		LayoutInflater inflater;

		public GuidePagerAdapter(Context context) {
			inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void a(ViewGroup container, int position, Object object) {
			// Casts to FrameLayout, as h does, so the page layout's root has to be a FrameLayout.
			container.removeView((FrameLayout) object);
		}

		@Override
		public int d() {
			return imageResIds.length;
		}

		@Override
		public Object g(ViewGroup container, int position) {
			// Inflated with attachToRoot false, then added explicitly. The returned view is what h
			// later compares against the pager's children.
			View view = inflater.inflate(R.layout.view_service_guide,container,false);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
			imageView.setImageResource(imageResIds[position]);
			container.addView(view);
			return view;
		}

		@Override
		public boolean h(View v, Object obj) {
			return v == (FrameLayout)obj;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_guide);
		initViews();
	}
}
