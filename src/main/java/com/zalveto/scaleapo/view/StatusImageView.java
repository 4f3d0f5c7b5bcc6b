/*
 * Draws a horizontal status gauge. A wide panorama image and a position mark both slide sideways
 * by the shift value, over a red left half and a green right half stretched to fill the width,
 * with an arrow centered at the bottom. The bitmaps load on the first draw, because the panorama
 * is sampled to the canvas size. setShift does not redraw the view, so refresh must be called
 * afterwards.
 */
package com.zalveto.scaleapo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalveto.scaleapo.R;
import com.zalveto.scaleapo.utilit.ImageUtils;

public class StatusImageView extends View {

	private Bitmap imgStatePanoram, imgArrow, imgPositive, imgNegative,imgMark;
	private float shift = 0f;
	private Matrix matrix;
	private Paint paint;
	
	public StatusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);		
		matrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);		
		initImages(canvas);		
        
        // With canvas width 1000 and image width 1400, zero is -200. A shift of 0 draws it
        // centered at -200, 1 draws it at -400, and -1 draws it at 0, so shift runs from -1 to 1
        // across its travel.
        float zero = (canvas.getWidth() - imgStatePanoram.getWidth()) / 2f;
        canvas.drawBitmap(imgStatePanoram, zero + zero*shift, 0, paint);
        
        // Integer division centers the arrow horizontally and places it against the bottom edge.
        canvas.drawBitmap(imgArrow, canvas.getWidth()/2 - imgArrow.getWidth()/2, canvas.getHeight() - imgArrow.getHeight(), paint);
 
        // Растягиваем зеленую и красную половину 
        matrix.reset();        
        // Scale that stretches the red element to half the canvas width; for example, 1000 / 2 /
        // 50 gives 10.
        float k = canvas.getWidth() / 2f / imgNegative.getWidth();
        
        matrix.postScale(k, 1f);        
        matrix.postTranslate(0, 0);        
        canvas.drawBitmap(imgNegative, matrix, paint);

        // The translation is added after the scale, so the green element is drawn at the same
        // stretch, starting at the middle of the canvas.
        matrix.postTranslate(canvas.getWidth()/ 2, 0);        
        canvas.drawBitmap(imgPositive, matrix, paint);
        
        // Отрисовываем линию позиции
        zero = (canvas.getWidth() - imgMark.getWidth()) / 2f;
        // The mark follows the same formula as the panorama; with width 1000, a 20-pixel mark and
        // shift 0.5, it lands at 490 + 245 = 735.
        canvas.drawBitmap(imgMark, zero + zero*shift, 0, paint);
	}
	
	public void refresh(){
		invalidate();
	}

	public void initImages(Canvas canvas) {
		if (imgStatePanoram == null) {        
        	
        	// Only the panorama is sampled to the canvas size from the first draw, so it is not
        	// reloaded if the view is resized later.
        	imgStatePanoram = ImageUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.status_panoram, canvas.getWidth(), canvas.getHeight());
        }
        
	    if (imgArrow == null) {	 
	    	imgArrow = ImageUtils.getBitmapFromResource(getResources(),R.drawable.grey_bg_arrow);
        }
	    
        if (imgPositive == null) {
        	imgPositive = ImageUtils.getBitmapFromResource(getResources(),R.drawable.top_green_line_el);
        }
        
        if (imgNegative == null) {
        	imgNegative = ImageUtils.getBitmapFromResource(getResources(),R.drawable.top_red_line_el);       	
        }	
        
        if (imgMark == null) {
        	imgMark = ImageUtils.getBitmapFromResource(getResources(),R.drawable.top_panel_mark_img);        
        }        
	}

	public void setShift(float shift) {
		this.shift = shift;
	}
	
}
