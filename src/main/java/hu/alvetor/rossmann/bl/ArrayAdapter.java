package hu.alvetor.rossmann.bl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson adapter for a List, made by ArrayAdapterFactory. It reads a JSON array as the list, and a
 * single value where the shop sends one element without its array as a list of that one element.
 * Lists are written as JSON arrays.
 */
public class ArrayAdapter<T> extends TypeAdapter<List<T>> {

	/**
	 * Reads and writes the elements. It has the factory too, so lists inside the elements are read
	 * the same way. Built on first use, because the factory makes adapters while Gson is built.
	 */
	private static Gson elementGson;

	private final Class<T> elementType;
	private TypeAdapter<T> elementAdapter;

	public ArrayAdapter(Class<T> elementType) {
		this.elementType = elementType;
	}

	@Override
	public void write(JsonWriter out, List<T> list) throws IOException {
		if (list == null) {
			out.nullValue();
			return;
		}
		out.beginArray();
		for (T element : list) {
			getElementAdapter().write(out, element);
		}
		out.endArray();
	}

	@Override
	public List<T> read(JsonReader in) throws IOException {
		JsonToken token = in.peek();
		if (token == JsonToken.NULL) {
			in.nextNull();
			return null;
		}

		List<T> list = new ArrayList<>();
		if (token == JsonToken.BEGIN_ARRAY) {
			in.beginArray();
			while (in.hasNext()) {
				list.add(getElementAdapter().read(in));
			}
			in.endArray();
		} else {
			list.add(getElementAdapter().read(in));
		}
		return list;
	}

	private TypeAdapter<T> getElementAdapter() {
		if (elementAdapter == null) {
			elementAdapter = getElementGson().getAdapter(elementType);
		}
		return elementAdapter;
	}

	private static synchronized Gson getElementGson() {
		if (elementGson == null) {
			elementGson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
		}
		return elementGson;
	}
}
