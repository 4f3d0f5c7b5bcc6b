package com.zalveto.scaleapo.utilit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field that takes several lines, for the review text of the rating prompt.
 */
public class MultiLineEditText extends EditText {

	public MultiLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	}
}
