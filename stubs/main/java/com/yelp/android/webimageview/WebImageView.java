// Stand-in for the unpublished web image library: an ImageView that fetches the image at its URL
// through ImageLoader, off the UI thread, and shows it.
package com.yelp.android.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class WebImageView extends ImageView {
	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		ImageLoader.executor.execute(new Runnable() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					post(new Runnable() {
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.w("WebImageView", "Could not load " + url, e);
				}
			}
		});
	}
}
