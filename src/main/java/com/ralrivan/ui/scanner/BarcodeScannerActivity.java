/*
 * Shows a camera barcode scanner and hands the scanned value back to the calling activity.
 * onCreate builds the h.a.a.b.a_2 scanner, whose a(Context) hook returns a CustomScannerView, then
 * inflates the layout and adds the scanner to it. onResume registers the activity as result
 * handler and calls e(), and onPause calls g(), so those two calls follow the visible lifecycle.
 * b(n), the method of the implemented interface, returns the f() string in the "barcode_data"
 * extra with RESULT_OK, while the close button returns RESULT_CANCELED. CustomScannerView styles
 * the border and laser and replaces the framing rectangle with one sized from the view and its
 * orientation.
 */
package com.ralrivan.ui.scanner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import c.c.c.n;

import com.ralrivan.R;
import com.ralrivan.ui.base.BaseActivity;
import com.ralrivan.util.Utils;

import h.a.a.a.f_2;
import h.a.a.a.g_2;
import h.a.a.a.j_2;

/** 바코드스캔 화면 */
public class BarcodeScannerActivity extends BaseActivity implements View.OnClickListener, h.a.a.b.a_2.b_2
{
	/**
	 * Created in onCreate and added to the layout there, so onResume and onPause can use it only
	 * after onCreate has run.
	 */
	private h.a.a.b.a_2 scanner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The anonymous subclass overrides a(Context), so the g_2 it obtains is a
		// CustomScannerView.
		scanner = new h.a.a.b.a_2(this)
		{
			@Override
			protected g_2 a(Context context)
			{
				return new CustomScannerView(context);
			}
		};

		setContentView(R.layout.activity_barcodescanner);
		
		TextView msg1 = (TextView) findViewById(R.id.tx_msg1);
		// The string resource is parsed with Html.fromHtml, so any tags in it render as styling.
		msg1.setText(Html.fromHtml(getResources().getString(R.string.barcodescanner_msg_1)));
		
		((ViewGroup) findViewById(R.id.layout_barcodescanner)).addView(scanner);
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.btn_info).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The activity is registered as handler again on every resume, before e() is called; g()
		// in onPause is the matching call.
		scanner.setResultHandler(this);
		scanner.e();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		scanner.g();
	}
	
	@Override
	protected String getScreenName() {
		return super.getScreenName();
	}

	@Override
	public void b(n rawResult)
	{
		Intent intent = new Intent();
		// Only the f() string of the result is passed back; setResult must come before finish so
		// the caller receives it.
		intent.putExtra("barcode_data", rawResult.f());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void switchFlashlight(View view)
	{
		// The view's selected flag is the flash state: each tap flips it, and the new value drives
		// both setFlash and the label, which switches between the flash-on and flash-off strings.
		view.setSelected(!view.isSelected());
		boolean isFlashOn = view.isSelected();
		scanner.setFlash(isFlashOn);
		
		int resId = R.string.barcodescanner_flash_off;
		if (isFlashOn) resId = R.string.barcodescanner_flash_on;
		String btnName = getString(resId);
		// The cast requires the clicked view to be a TextView, otherwise it throws
		// ClassCastException.
		TextView btn = (TextView) view;
		btn.setText(btnName);
	}
	
	@Override
	public void onClick(View v)
	{
		// Ids other than btn_close and btn_info are ignored.
		switch (v.getId())
		{
			case R.id.btn_close:
			{
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			
			case R.id.btn_info:
			{
				// The dialog uses a translucent untitled theme and ignores outside touches; the
				// listener given to InfoPagerAdapter dismisses it.
				Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_barcode_info);
				dialog.setCanceledOnTouchOutside(false);
				
				InfoPagerAdapter adapter = new InfoPagerAdapter(this, new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				
				ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.barcodeInfoPager);
				viewPager.setAdapter(adapter);
				dialog.show();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Scanner view with a white 7dp square border, a laser in color_9bce26 and a framing rectangle
	 * moved down by the stored top margin.
	 */
	private static class CustomScannerView extends j_2 {
		Context context;
		/**
		 * 70dp in pixels, set in configure; f() adds all of it to the top offset and subtracts
		 * half of it from the bottom edge.
		 */
		int topMargin;
		
		public CustomScannerView(Context context)
		{
			super(context);
			configure(context);
		}
	
		private void configure(Context context)
		{
			this.context = context;
			setBorderColor(Color.WHITE);
			setSquareViewFinder(true);
			setBorderStrokeWidth(Utils.dpToPx(context, 7));
			topMargin = Utils.dpToPx(context, 70);
		}
	
		@Override
		public void a()
		{
			super.a();
		}
	
		@Override
		public void c(Canvas canvas)
		{
			// The laser settings are applied again before every super.c call, not once in
			// configure.
			setLaserEnabled(true);
			setLaserColor(getResources().getColor(R.color.color_9bce26));
			super.c(canvas);
		}
	
		@Override
		public synchronized void f()
		{
			Point size = new Point(this.getWidth(), this.getHeight());
			int orientation = f_2.a(getContext());
			
			int width;
			int height;

			// When l is set, the frame is square: its side is the view height in landscape and the
			// view width in portrait.
			if (l)
			{
				width = (int) (Float.valueOf((float) (orientation != Configuration.ORIENTATION_PORTRAIT ? this.getHeight() : this.getWidth())).floatValue());
				height = width;
			}
			else
			{
				if (orientation != Configuration.ORIENTATION_PORTRAIT)
				{
					// Landscape: height is 62.5% of the view height and width is 1.4 times that,
					// so a 1000px-high view gives 625 by 875.
					float ratio = 0.625f;
					height = (int) (ratio * this.getHeight());
					width = (int) (1.4f * height);
				}
				else
				{
					// Portrait: width is 75% of the view width and height is 75% of that, so a
					// 1080px-wide view gives 810 by 607 (607.5 truncated).
					float ratio = 0.75f;
					width = (int) (ratio * this.getWidth());
					height = (int) (0.75f * width);
				}
			}
	
			// A side larger than the view is cut to the view size minus 50px.
			if (width > this.getWidth())
			{
				width = this.getWidth() - 50;
			}
	
			if (height > this.getHeight())
			{
				height = this.getHeight() - 50;
			}
	
			int leftMargin = Utils.dpToPx(context, 17);
			int topMargin = this.topMargin;
			// Example: 1920px-high portrait view at density 3 (topMargin 210, leftMargin 51) with
			// an 810x607 frame gives topOffset (1920-607)/2 + 210 = 866 and Rect(51, 866, 759,
			// 1368).
			int topOffset = (size.y - height) / 2 + topMargin;
	
			Rect framingRect = new Rect(leftMargin, topOffset, width - leftMargin,
						topOffset + height - topMargin / 2);
			// super.f() runs first, so the rectangle set on the next line is what getFramingRect
			// holds afterwards.
			super.f();
			super.getFramingRect().set(framingRect);
		}
	}
}
