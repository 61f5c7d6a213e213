/*
 * Shows a barcode scanner screen and hands the scanned value back to the activity that started it.
 * onCreate builds a scanner view whose factory method a(Context) returns a LaserScannerView, then
 * adds that view to the layout. onResume registers this activity as the view's result handler and
 * calls e(), and onPause calls g(). When b is invoked it returns rawResult.f() under the extra
 * "barcode_data" with RESULT_OK, and the close button returns RESULT_CANCELED. The info button
 * opens a paged help dialog, and switchFlashlight toggles the flash.
 */
package com.ralrivan.barcode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import c.c.d.n;

import com.ralrivan.R;
import com.ralrivan.common.BaseActivity;
import com.ralrivan.util.Utils;

import g.a.a.a.f_2;
import g.a.a.a.g_2;
import g.a.a.a.j;
import g.a.a.b.a_2;

/**
 * 바코드 스캐너 액티비티
 */
public class BarcodeScannerActivity extends BaseActivity implements View.OnClickListener, a_2.b_2 {
   private a_2 barcodeView;

   @Override
   public void b(n rawResult) {
      Intent intent = new Intent();
      intent.putExtra("barcode_data", rawResult.f());
      setResult(RESULT_OK, intent);
      finish();
   }

   @Override
   protected String getHeaderTitle() {
      return super.getHeaderTitle();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.btn_close:
            setResult(RESULT_CANCELED);
            finish();
            break;

         case R.id.btn_info:
            // Translucent, untitled dialog; setCanceledOnTouchOutside(false) stops a tap outside
            // from closing it, which leaves the adapter's listener to dismiss it.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_barcode_info);
            dialog.setCanceledOnTouchOutside(false);

            final BarcodeInfoAdapter infoAdapter = new BarcodeInfoAdapter(this, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  dialog.dismiss();
               }
            });

            ViewPager infoPager = (ViewPager) dialog.findViewById(R.id.barcodeInfoPager);
            infoPager.setAdapter(infoAdapter);

            dialog.show();
            break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Anonymous subclass, so that the view built by a(Context) is the custom LaserScannerView
      // with its own framing rectangle and laser styling.
      barcodeView = new a_2(this) {
         @Override
         protected g_2 a(Context context) {
            return new LaserScannerView(context);
          }
      };

      setContentView(R.layout.activity_barcodescanner);

      ((TextView)findViewById(R.id.tx_msg1)).setText(
              Html.fromHtml(getResources().getString(R.string.barcodescanner_msg_1)));

      ViewGroup vg = (ViewGroup) findViewById(R.id.layout_barcodescanner);
      vg.addView(barcodeView);

      findViewById(R.id.btn_close).setOnClickListener(this);
      findViewById(R.id.btn_info).setOnClickListener(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      barcodeView.g();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The handler is registered again on every resume, before e() is called.
      barcodeView.setResultHandler(this);
      barcodeView.e();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   public void switchFlashlight(View view) {
      // The selection state doubles as the flash state: each call flips it and relabels the view,
      // so the view passed in must be a TextView or the cast below throws.
      view.setSelected(!view.isSelected());
      boolean flash = view.isSelected();
      barcodeView.setFlash(flash);
      int strid = flash ? R.string.barcodescanner_flash_on : R.string.barcodescanner_flash_off;
      ((TextView)view).setText(getString(strid));
   }

   private static class LaserScannerView extends j {
	   int finderTopMargin;
	   Context context;
      
      public LaserScannerView(Context context) {
         super(context);
         configureViewFinder(context);
      }

      private void configureViewFinder(Context context) {
    	  this.context = context;
    	  
          setBorderColor(Color.WHITE);
          setSquareViewFinder(true);
          setBorderStrokeWidth(Utils.dpToPx(context, 7));

          finderTopMargin = Utils.dpToPx(context, 70);
      }

      @Override
      public void a() {
         super.a();
      }
      
      @Override
      public void c(Canvas canvas) {
         setLaserEnabled(true);
         setLaserColor(getResources().getColor(R.color.color_9bce26));
         super.c(canvas);
      }
      
      @Override
      public synchronized void f() {
          Point viewResolution = new Point(this.getWidth(), this.getHeight());
          int width;
          int height;			

          int orientation = f_2.a(this.getContext());

          if (super.m) {
              width = (int)(orientation == 1 ? this.getWidth() : this.getHeight());
              height = width;
          } else {
              // Otherwise the size follows fixed ratios. Orientation 1 gives width = 75% of the
              // view width and height = 75% of that, so a view 1080 wide gives 810 by 607. Any
              // other orientation gives height = 62.5% of the view height and width = 1.4 times
              // that height.
              if (orientation == 1) {
                  width = (int)((float)this.getWidth() * 0.75F);
                  height = (int)((float)width * 0.75F);
            	  
              } else {
                  height = (int)((float)this.getHeight() * 0.625F);
                  width = (int)((float)height * 1.4F);
              }
          }

          if(width > this.getWidth())
          	width = this.getWidth() - 50;
          
          if(height > this.getHeight())
          	height = this.getHeight() - 50;
          
          int marginW = Utils.dpToPx(context, 17);
          int topOffset = (viewResolution.y - height) / 2 + finderTopMargin;

          // The left edge is marginW and the right edge is width - marginW, so the rect is width -
          // 2*marginW wide. Its top sits finderTopMargin below the vertically centred position,
          // and it is finderTopMargin/2 shorter than height. Example: a 1080x1920 view with m set
          // and orientation 1, where marginW is 51 and finderTopMargin is 210, gives (51, 630,
          // 1029, 1605).
          Rect framingRect = new Rect(marginW, topOffset, width - marginW , topOffset + height - finderTopMargin/2);
          // super.f() runs first, so this rectangle is written into the framing rect after the
          // superclass has done its own work.
          super.f();
          super.getFramingRect().set(framingRect);
      }
   }
}
