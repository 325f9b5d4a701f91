/*
 * A square container that inflates R.layout.iconview, holding a ClickableImageView and a cover
 * LinearLayout, and forwards image loading, click binding, backgrounds and margins to the image.
 * The cover's background comes from the first styled attribute at construction, or from
 * setIconCover later. Only the attribute-set constructor exists, so an instance always needs an
 * AttributeSet.
 */
package jp.obtenor.app.ccpl.themestore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.Styleable;

public class IconView extends RelativeLayout {
	private Context context;
	private ClickableImageView image;
	private LinearLayout cover;
	private boolean touchEnabled = false;

	public IconView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, Styleable.IconView);

		LayoutInflater infl = LayoutInflater.from(context);
		View view = infl.inflate(R.layout.iconview, this);
		this.image = (ClickableImageView) view.findViewById(R.id.img);
		this.cover = (LinearLayout) view.findViewById(R.id.cover);

		// Index 0 of Styleable.IconView; when that attribute is unset, the cover keeps the
		// background from the inflated layout.
		Drawable drawable = array.getDrawable(0);
		if (drawable != null) {
			cover.setBackgroundDrawable(drawable);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// square: height follows the width spec
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void loadImage(String url) {
		image.loadImage(url);
	}

	public void loadImage(ImageLoader dl, String url) {
		image.loadImage(dl, url);
	}

	public void loadImage(ImageLoader dl, String url, DisplayImageOptions opt) {
		image.loadImage(dl, url, opt);
	}

	/**
	 * Only false has an effect: it removes the TouchFilterListener, so the image no longer tints
	 * on touch. Passing true does not put it back.
	 */
	public void setImageClickable(boolean b) {
		if (!b) {
			image.setOnTouchListener(null);
		}
	}

	public void clearImage() {
		image.setImageDrawable(null);
	}
	
	public void setBg(int resId) {
		image.setBackgroundResource(resId);
	}

	/**
	 * Clicks still fire while the press tint is active, because TouchFilterListener never consumes
	 * the touch event.
	 */
	public void bindClickListener(OnClickListener lsn) {
		image.setOnClickListener(lsn);
	}
	
	public void setIconCover(int resId) {
		cover.setBackgroundResource(resId);
	}
	
	/**
	 * Replaces the image's layout params entirely, so any rules from the inflated layout are lost:
	 * the image matches the parent's width, wraps its height and gets the same margin on all four
	 * sides.
	 */
	public void setMargin(int margin) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, margin);
		image.setLayoutParams(lp);
	}
}
