package com.rennonia.view.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows chat text with its emoticons: a code such as "[f001]" becomes the drawable of the same
 * name, sized to the text; codes without a drawable stay as text.
 */
public class SimpleCommonUtils {
	private static final Pattern EMOTICON = Pattern.compile("\\[([a-z0-9_]+)\\]");

	public static void spannableEmoticonFilter(TextView tv, String content) {
		if (content == null) {
			tv.setText("");
			return;
		}
		Context context = tv.getContext();
		SpannableString spannable = new SpannableString(content);
		int size = (int) (tv.getTextSize() * 1.3f);
		Matcher m = EMOTICON.matcher(content);
		while (m.find()) {
			int id = context.getResources().getIdentifier(m.group(1), "drawable", context.getPackageName());
			if (id == 0) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(id);
			d.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spannable);
	}
}
