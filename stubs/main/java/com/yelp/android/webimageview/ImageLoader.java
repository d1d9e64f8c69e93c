// Stand-in for the unpublished web image library: the loader that fetches images off the UI thread.
package com.yelp.android.webimageview;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	static ExecutorService executor;

	public static synchronized void initialize(Context context, Object options) {
		if (executor == null) executor = Executors.newSingleThreadExecutor();
	}
}
