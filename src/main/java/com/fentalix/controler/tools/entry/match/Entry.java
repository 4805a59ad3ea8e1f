package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentalix.controler.tools.entry.ParseableIntent;
import com.fentalix.controler.tools.entry.UriSource;

import java.lang.ref.SoftReference;

public class Entry {
	private String id;
	private String text;
	private Uri image;
	private ParseableIntent intent;
	private SoftReference imageReference;

	private int status = Entry.STATUS_CLOSE;
	public static final int STATUS_ERR = -130;
	public static final int STATUS_CLOSE = -120;
	public static final int STATUS_OPEN = -110;

	public String getId() {
		return id;
	}

	public Uri getImage() {
		return image;
	}



	public ParseableIntent getIntent() {
		return intent;
	}

	public Bitmap getRealImage(Context context) {

		Bitmap bitmap = null;
		if (imageReference != null && imageReference.get() != null) {
			bitmap = (Bitmap) imageReference.get();
		} else if (!"".equals(image.toString().trim()) && !"http".equals(image.getScheme())) {

			UriSource source = new UriSource(image);
			// apk 这里注意异常处理
			try {
				if (source.fetchLength(context) > 0) {
					bitmap = BitmapFactory.decodeStream(source.openStream(context));
					imageReference = new SoftReference(bitmap);
				} else {
					EntryMatcher.refresh(context, this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return bitmap;
	}

	public int getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	public void release() {
		if (imageReference != null) {
			imageReference.enqueue();
			imageReference = null;
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(Uri image) {
		this.image = image;
	}

	protected String imageUrl;

	public void setIntent(ParseableIntent intent) {
		this.intent = intent;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setText(String text) {
		this.text = text;
	}

}
