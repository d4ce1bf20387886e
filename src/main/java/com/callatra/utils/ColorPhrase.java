/*
 * Builder: from sets the pattern, the other setters return this for chaining, and format scans the
 * pattern once, switching between outside and inside at each separator.
 */
package com.callatra.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 分段着色：分隔符（如 "{}"）之间的文字用 innerColor，其余用 outerColor，分隔符本身去掉。
 * ColorPhrase.from("对{3}次").withSeparator("{}").innerColor(red).outerColor(gray).format()
 */
public class ColorPhrase {
	private final CharSequence pattern;
	/**
	 * Braces are the defaults when withSeparator is not called.
	 */
	private char leftSeparator = '{';
	private char rightSeparator = '}';
	/**
	 * Unset colors stay 0.
	 */
	private int innerColor;
	private int outerColor;

	private ColorPhrase(CharSequence pattern) {
		this.pattern = pattern;
	}

	public static ColorPhrase from(CharSequence pattern) {
		return new ColorPhrase(pattern);
	}

	/** 两个字符：左、右分隔符 */
	public ColorPhrase withSeparator(String separator) {
		// Only the first two characters are used.
		leftSeparator = separator.charAt(0);
		rightSeparator = separator.charAt(1);
		return this;
	}

	public ColorPhrase innerColor(int color) {
		innerColor = color;
		return this;
	}

	public ColorPhrase outerColor(int color) {
		outerColor = color;
		return this;
	}

	public CharSequence format() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		boolean inner = false;
		int start = 0;
		// The loop runs one step past the end so that the last segment is flushed like any other.
		for (int i = 0; i <= pattern.length(); i++) {
			boolean end = i == pattern.length();
			char c = end ? 0 : pattern.charAt(i);
			// Example: "a{bc}d" gives a in the outer color, bc in the inner color and d in the
			// outer color; an unclosed "{" makes the rest inner.
			if (end || (!inner && c == leftSeparator) || (inner && c == rightSeparator)) {
				// Empty segments, such as "{}", add no span.
				if (i > start) {
					int from = builder.length();
					builder.append(pattern, start, i);
					builder.setSpan(new ForegroundColorSpan(inner ? innerColor : outerColor), from, builder.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				inner = !inner;
				start = i + 1;
			}
		}
		return builder;
	}
}
