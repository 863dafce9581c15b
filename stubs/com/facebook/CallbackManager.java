// Facebook SDK stand-in.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The SDK's CallbackManager is an interface created by Factory.create; here it is a class.
 */
public class CallbackManager {
	private final HashMap<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

	public static class Factory {
		public static CallbackManager create(){
			return new CallbackManager();
		}
	}

	// result: the callback's result from an OK answer, or null when it lacks what it needs.
	public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result){
		callbacks.put(requestCode, (resultCode, data) -> {
			T value = resultCode == Activity.RESULT_OK ? result.apply(data) : null;
			if(value != null){
				callback.onSuccess(value);
			}else if(resultCode == Activity.RESULT_CANCELED){
				callback.onCancel();
			}else{
				callback.onError(new FacebookException("result code " + resultCode));
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
		if(callback != null){
			callback.accept(resultCode, data == null ? new Intent() : data);
		}
		return callback != null;
	}
}
