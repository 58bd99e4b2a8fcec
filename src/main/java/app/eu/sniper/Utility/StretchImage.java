/*
 * An ImageView that, after normal measuring, sets its width equal to its measured height, so it is
 * always a square sized by its height.
 */
package app.eu.sniper.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchImage extends ImageView {
	public StretchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredHeight());
	}
}
