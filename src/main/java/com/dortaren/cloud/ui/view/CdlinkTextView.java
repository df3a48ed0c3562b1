/*
 * A TextView that turns cdlink markup into spans when text is set. Text without the tag passes
 * through unchanged. Each icon attribute becomes a blank one-pixel image placeholder and starts a
 * background download; the bitmap is then posted to the handler with the icon's index. Each
 * non-empty label with an intenttype becomes a ClickableSpan that builds an AttachIntentEvent from
 * the tag's attributes and runs it. Broadcast links also notify the handler first.
 */
package com.dortaren.cloud.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dortaren.cloud.net.HttpUtil;
import com.dortaren.cloud.ui.entity.AttachedComponet.AttachIntentEvent;
import com.dortaren.cloud.util.Constants;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示带 {@code <cdlink intenttype action data icon text packagename/>文字</cdlink>} 标记的文本：
 * icon 显示成图片（异步下载，下载完通过 handler 发 MSG_CD_LOAD_CDLINK_IMAGE，arg1 为第几个图片），
 * 文字成为可点击的链接，按 intenttype 启动 Activity 或发广播。
 */
public class CdlinkTextView extends TextView {
	/**
	 * Group 1 is the attribute text up to the first '>', with an optional self-closing slash
	 * dropped. Group 2 is the label up to the nearest closing tag. DOTALL lets labels span lines.
	 * For example, <cdlink intenttype="x" action="a">Go</cdlink> gives group 1 intenttype="x"
	 * action="a" and group 2 Go.
	 */
	private static final Pattern CDLINK = Pattern.compile("<cdlink\\s([^>]*?)/?>(.*?)</cdlink>", Pattern.DOTALL);
	/**
	 * Only double-quoted name="value" pairs are read, with names made of word characters. A
	 * repeated name keeps its last value.
	 */
	private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	/**
	 * Receives both the icon-loaded and the broadcast-click messages. While it is null, neither
	 * message is sent.
	 */
	private Handler handler;

	public CdlinkTextView(Context context) {
		super(context);
	}

	public CdlinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CdlinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Any text lacking "<cdlink" is shown as is, with no parsing and no movement method
		// change.
		if (text == null || text.toString().indexOf("<cdlink") < 0) {
			super.setText(text, type);
			return;
		}
		// The parsed result needs the SPANNABLE buffer. LinkMovementMethod is what makes the
		// ClickableSpans react to touch.
		super.setText(parse(text.toString()), BufferType.SPANNABLE);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** 解析后只显示前 maxChars 个字符，多出的部分用省略号代替 */
	public void setText(CharSequence text, BufferType type, int maxChars) {
		setText(text, type);
		CharSequence shown = getText();
		if (shown != null && shown.length() > maxChars) {
			SpannableStringBuilder cut = new SpannableStringBuilder(shown.subSequence(0, maxChars));
			cut.append("…");
			super.setText(cut, BufferType.SPANNABLE);
		}
	}

	private CharSequence parse(String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		Matcher m = CDLINK.matcher(text);
		int last = 0;
		int imageIndex = 0;
		while (m.find()) {
			// Text between tags is copied unchanged, so only the tags themselves are rewritten.
			sb.append(text, last, m.start());
			last = m.end();
			HashMap<String, String> attrs = new HashMap<String, String>();
			Matcher am = ATTR.matcher(m.group(1));
			while (am.find())
				attrs.put(am.group(1), am.group(2));
			String icon = attrs.get("icon");
			if (icon != null && icon.length() > 0) {
				int start = sb.length();
				// U+FFFC is the object replacement character. It holds the ImageSpan, which shows
				// a transparent 1×1 drawable until the real icon arrives.
				sb.append("\uFFFC");
				ColorDrawable blank = new ColorDrawable(Color.TRANSPARENT);
				blank.setBounds(0, 0, 1, 1);
				sb.setSpan(new ImageSpan(blank, ImageSpan.ALIGN_BOTTOM), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// imageIndex counts icons in document order from 0, which lets the handler match
				// each bitmap to its placeholder. One thread starts per icon during parsing.
				loadIcon(icon, imageIndex++);
			}
			String label = m.group(2);
			// An empty label adds no text and no link, leaving only the icon if there is one.
			if (label.length() > 0) {
				int start = sb.length();
				sb.append(label);
				String intentType = attrs.get("intenttype");
				// Without an intenttype, the label stays plain text.
				if (intentType != null && intentType.length() > 0) {
					final AttachIntentEvent event = new AttachIntentEvent(attrs.get("action"), label, icon, intentType,
							attrs.get("data"), attrs.get("packagename"));
					sb.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// the bubble hears of a broadcast link first (e.g. the relocation retry restarts its location)
							if (handler != null && "broadcastreceiver".equals(event.getIntentType()))
								handler.obtainMessage(Constants.MSG_CD_TEXTVIEW_SEND_BROADCAST).sendToTarget();
							// The message is only queued, so if the handler uses this UI thread it
							// processes the message after invokeEvent returns.
							event.invokeEvent(widget.getContext());
						}
					}, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// Copies the tail after the last match. When "<cdlink" is present but no full tag matches,
		// the whole text comes back unchanged, markup included.
		sb.append(text, last, text.length());
		return sb;
	}

	/**
	 * Each call starts its own thread, so the download stays off the UI thread.
	 */
	private void loadIcon(final String url, final int index) {
		new Thread() {
			@Override
			public void run() {
				try {
					Bitmap bmp = HttpUtil.getNetBitmap(url);
					// Reads the handler once, after the download, so the null check and the send
					// see the same value even if setHandler runs meanwhile.
					Handler h = handler;
					if (bmp != null && h != null)
						h.obtainMessage(Constants.MSG_CD_LOAD_CDLINK_IMAGE, index, 0, bmp).sendToTarget();
				} catch (Exception e) {
					// A failed download is only printed, and that icon's placeholder stays blank.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
