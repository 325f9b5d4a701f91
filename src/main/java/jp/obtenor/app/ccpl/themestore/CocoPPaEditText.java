/*
 * An input field built as a FrameLayout around an inflated EditText, a btn_clear button wired to
 * ClearClickListener, and an optional left icon. The constructors read six styled attributes:
 * hint, input-type code, IME code, maximum length, icon resource and layout variant. initView
 * applies them through the public setters, which turn the small integer codes into Android input
 * types and IME actions. Text edits go through SearchTextWatcher, and the padding depends on
 * whether an icon is shown.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.Styleable;

public class CocoPPaEditText extends FrameLayout {
	private LayoutInflater inflater;
	private Context context;

	EditText editText;
	ImageButton clearButton;

	TextChangeListener textChangeListener;
	DismissCallback iconClickListener;

	//Resource
	String hintText = "";
	private int maxLength;
	private int inputType;
	private int imeOptions;

	private ImageView iconView;
	private int iconResId = -1;
	private int layoutVariant = -1;

	/**
	 * Without attributes the fields keep their field defaults: an empty hint, codes 0, maxLength
	 * 0, no icon and the default layout.
	 */
	public CocoPPaEditText(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CocoPPaEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Indexes 0 to 5 follow the order of Styleable.CocoPPaEditText. Missing values fall back
		// to input code 0, IME code 10, length 2000, no icon and variant -1, and a missing hint
		// gives null.
		TypedArray attrArray = context.obtainStyledAttributes(attrs, Styleable.CocoPPaEditText);
		hintText = attrArray.getString(0);
		inputType = attrArray.getInt(1, 0);
		imeOptions = attrArray.getInt(2, 10);
		maxLength = attrArray.getInt(3, 2000);
		iconResId = attrArray.getResourceId(4, -1);
		layoutVariant = attrArray.getInt(5, -1);

		initView();
	}

	public CocoPPaEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		// Reads the same six attributes with the same fallbacks as the two-argument constructor.
		TypedArray attrArray = context.obtainStyledAttributes(attrs, Styleable.CocoPPaEditText);
		hintText = attrArray.getString(0);
		this.inputType = attrArray.getInt(1, 0);
		imeOptions = attrArray.getInt(2, 10);
		maxLength = attrArray.getInt(3, 2000);

		iconResId = attrArray.getResourceId(4, -1);
		layoutVariant = attrArray.getInt(5, -1);

		initView();
	}

	private void initView()
	{
		//レイアウトのxmlファイルをセット
		inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Variant -1 picks edittext_cocoppa and any other value picks edittext_cocoppa_white.
		// Attaching to this view makes the inflated children findable by the findViewById calls
		// below.
		inflater.inflate(layoutVariant == -1 ? R.layout.edittext_cocoppa : R.layout.edittext_cocoppa_white, this, true);
		editText = (EditText)findViewById(R.id.edittext);
		setHintText(hintText);
		editText.setHint(hintText);
		setMaxLength(maxLength);
		editText.setTypeface(null, Typeface.NORMAL);
		setInputType(inputType);
		setImeOptions(imeOptions);
		editText.addTextChangedListener(new SearchTextWatcher(this));
		clearButton = (ImageButton)findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(new ClearClickListener(this));

		iconView = (ImageView)findViewById(R.id.iv_icon);

		// A resource id above zero shows the icon and uses the padding for the icon case;
		// otherwise the icon is GONE and plain padding is used.
		if (iconResId > 0) {
			iconView.setImageResource(iconResId);
			iconView.setVisibility(View.VISIBLE);
			setPadding(true);
		} else {
			iconView.setVisibility(View.GONE);
			setPadding(false);
		}
	}

	public void setHintText(String text) {
		editText.setHint(text);
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setMaxLength(int length) {
		InputFilter[] filterArray = new InputFilter[1];
		// All existing filters are replaced by this single one, so calling again changes the limit
		// instead of adding a second filter. With a length of 10, an 11th character is rejected.
		filterArray[0] = new InputFilter.LengthFilter(length);
		editText.setFilters(filterArray);
	}

	// 属性値をInputTypeに変換する
	public void setInputType(int type) {
		// Codes 1 to 5 map to URI, email, password, web edit text and phone. Any other code,
		// including the default 0, leaves the EditText's input type unchanged.
		switch (type) {
			case 1:
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
				break;
			case 2:
				editText.setInputType(InputType.TYPE_CLASS_TEXT | 
											InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			case 3:
				editText.setInputType(InputType.TYPE_CLASS_TEXT | 
										InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			case 4:
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
				break;
			case 5:
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			default:
				break;
		}
	}

	// 属性値をIMEアクションに変換する
	public void setImeOptions(int action) {
		// Codes 11 to 15 map to unspecified, go, search, next and done. Any other code, including
		// the default 10, also gives unspecified.
		switch (action) {
			case 11:
				editText.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
				break;
			case 12:
				editText.setImeOptions(EditorInfo.IME_ACTION_GO);
				break;
			case 13:
				editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				break;
			case 14:
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				break;
			case 15:
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				break;
			default:
				editText.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
				break;
		} 
	}


	public void setIcon(int icon) {
		// The check uses iconResId from the attributes, not the argument. A view created without
		// an icon attribute hides its icon whatever id is passed.
		if (iconResId > 0) {
			iconView.setImageResource(icon);
			iconView.setVisibility(View.VISIBLE);
			setPadding(true);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}

	public void setTextChangeListener(TextChangeListener listener) {
		this.textChangeListener = listener;
	}

	final void setPadding(boolean showLeftIcon) {
		// Left padding is wider when the icon view holds a drawable or an icon attribute was
		// given. Right padding is wider only when showLeftIcon is true, and top and bottom always
		// use plain padding.
		int paddingLeft = iconView.getDrawable() != null || iconResId > 0 ? 
				getDimensionPixel(R.dimen.cocoppa_edittext_padding_left_with_icon) : 
					getDimensionPixel(R.dimen.cocoppa_edittext_padding);

				int paddingRight = showLeftIcon ? getDimensionPixel(R.dimen.cocoppa_edittext_padding_right_with_icon) : getDimensionPixel(R.dimen.cocoppa_edittext_padding);

				editText.setPadding(paddingLeft, 
						getDimensionPixel(R.dimen.cocoppa_edittext_padding), 
						paddingRight, 
						getDimensionPixel(R.dimen.cocoppa_edittext_padding));
	}

	private int getDimensionPixel (int resId) {
		return getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setHint(int hintStringId) {
		// Keeps the resolved string in hintText, so the field matches what the EditText shows.
		hintText = context.getString(hintStringId);
		setHintText(hintText);
	}

	public void setIconClickListener(DismissCallback listener) {
		iconClickListener = listener;
	}

	/**
	 * A TextChangeListener that is told only the new text after each change.
	 */
	public interface OnTextChangeListener extends TextChangeListener {
		/**
		 * Implementers supply only this method. The defaults below ignore the before and after
		 * events and pass the changed text on as a String.
		 */
		void onTextChanged(String text);

		default void beforeChanged(CharSequence s, int start, int count, int after) {
		}

		default void onChanged(CharSequence s, int start, int before, int count) {
			onTextChanged(s.toString());
		}

		default void afterChanged(android.text.Editable s) {
		}
	}
}
