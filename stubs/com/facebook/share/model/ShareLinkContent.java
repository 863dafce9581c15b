// Facebook SDK stand-in.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent {
	public final Bundle values = new Bundle();

	public static class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String contentTitle){
			content.values.putString("title", contentTitle);
			return this;
		}

		public Builder setContentDescription(String contentDescription){
			content.values.putString("description", contentDescription);
			return this;
		}

		public Builder setContentUrl(Uri contentUrl){
			content.values.putString("content_url", String.valueOf(contentUrl));
			return this;
		}

		public Builder setImageUrl(Uri imageUrl){
			content.values.putString("image_url", String.valueOf(imageUrl));
			return this;
		}

		/**
		 * Returns the same shared instance on each call, where the SDK builds a new one.
		 */
		public ShareLinkContent build(){
			return content;
		}
	}
}
