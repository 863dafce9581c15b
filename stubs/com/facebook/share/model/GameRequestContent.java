// Facebook SDK stand-in.
package com.facebook.share.model;

import android.os.Bundle;

public final class GameRequestContent {
	public final Bundle values = new Bundle();

	public static class Builder {
		private final GameRequestContent content = new GameRequestContent();

		public Builder setMessage(String message){
			content.values.putString("message", message);
			return this;
		}

		public Builder setTitle(String title){
			content.values.putString("title", title);
			return this;
		}

		public Builder setData(String data){
			content.values.putString("data", data);
			return this;
		}

		/**
		 * Returns the same object on each call, where the SDK builds a new one.
		 */
		public GameRequestContent build(){
			return content;
		}
	}
}
