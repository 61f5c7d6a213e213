/*
 * Shows the first-run guide as a swipeable ViewPager over three drawable images and records that
 * it was seen. initViews wires GuidePagerAdapter, which inflates one page for each entry of
 * guideImages, and a page listener that shows the bottom close button only on the third page. The
 * top close button, the bottom close button and the back key each store false under
 * PREFERENCE_GUIDE_SHOW, set RESULT_OK and finish, so each of these three exits marks the guide as
 * done.
 */
package com.ralrivan.ui.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrivan.APPlication;
import com.ralrivan.R;
import com.ralrivan.ui.base.BaseActivity;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.pref.PreferenceKey;

/** 최초 튜토리얼 화면 */
public class ServiceGuideActivity extends BaseActivity
{
	private final String logTag = getClass().getSimpleName();

	/** 가이드 이미지 리소스 */
	private int[] guideImages = new int[]{R.drawable.about_app_01, R.drawable.about_app_02, R.drawable.about_app_03} ;
	
	/** 이미지 가로이동 담당 */
	private ViewPager viewPager;

	/** 이미지 가로이동 페이저 */
	private GuidePagerAdapter pageAdapter;

	/** 하단의 닫기 버튼 */
	private Button bottomCloseButton;

	/** 우측 상단의 닫기 버튼 */
	private RelativeLayout closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_service_guide);

		initViews();
	}

	@Override
	protected String getScreenName() {
		return super.getScreenName();
	}

	/** 이미지 가로이동 페이저 */
	private class GuidePagerAdapter extends PagerAdapter
	{
		LayoutInflater inflater;
		
		public GuidePagerAdapter(Context context)
		{
			super();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Pages are treated as FrameLayout here and in isViewFromObject, so the root of
			// view_service_guide must be a FrameLayout or these casts throw ClassCastException.
			container.removeView((FrameLayout) object);
		}
		
		@Override
		public int getCount()
		{
			// The page count follows the array, so one page exists for each image.
			return guideImages.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Inflated with attachToRoot false and then added by hand, so the same view is both
			// the container's child and the key object returned to the pager.
			View view = inflater.inflate(R.layout.view_service_guide, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
			imageView.setImageResource(guideImages[position]);
			container.addView(view);
			return view;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Identity comparison works because the key object from instantiateItem is the page
			// view itself.
			return view == ((FrameLayout) object);
		}
	}

	/** View 초기화 */
	private void initViews()
	{
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageAdapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(pageAdapter);

		closeButton = (RelativeLayout) findViewById(R.id.btn_close);
		bottomCloseButton = (Button) findViewById(R.id.bottom_btn_close);

		closeButton.setOnClickListener((view) -> {
			onCloseClicked(view);
		});
		bottomCloseButton.setOnClickListener((view) -> {
			onBottomCloseClicked(view);
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Index 2 is the last index of the three-image array, so the bottom button appears
				// only there and swiping back hides it again; before the first selection event it
				// keeps the visibility the layout gives it.
				if (position == 2) {
					bottomCloseButton.setVisibility(View.VISIBLE);
				}
				else {
					bottomCloseButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int position) {}
		});
	}

	/** 닫기 버튼 클릭시 */
	private void onCloseClicked(View view)
	{
		Logger.debug(logTag, "finish() by close btn");
		// Storing false under PREFERENCE_GUIDE_SHOW before finishing is the same step
		// onBottomCloseClicked and onBackPressed take.
		APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_GUIDE_SHOW, false);
		setResult(RESULT_OK);
		finish();
	}

	/** 하단 닫기 버튼 클릭시 */
	private void onBottomCloseClicked(View view)
	{
		Logger.debug(logTag, "finish() by bottom_btn_close");
		APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_GUIDE_SHOW, false);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		Logger.debug(logTag, "onBackPressed()");
		// Back does not move to a previous page; it closes the guide like the close buttons, and
		// super.onBackPressed is not called.
		APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_GUIDE_SHOW, false);

		setResult(RESULT_OK);
		finish();
	}
}
