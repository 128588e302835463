/*
 * Lets Gson read every List<X> through an ArrayAdapter built with the element class X, and returns
 * null for other types so Gson uses its own adapters.
 */
package hu.alvetor.rossmann.bl;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import timber.log.Timber;

public class ArrayAdapterFactory implements TypeAdapterFactory {

	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// A raw List or a non-class argument such as List<List<X>> fails a cast, is logged, and
		// also yields null.
		try {
			return type.getRawType() == List.class
					? (TypeAdapter<T>) new ArrayAdapter((Class) ((ParameterizedType) type.getType()).getActualTypeArguments()[0])
					: null;
		} catch (Exception e) {
			Timber.e(e);
		}
		return null;
	}
}
