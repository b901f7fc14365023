/*
 * Turns a JSON array read from a stream into an ArrayList of T with Gson; the caller-supplied
 * TypeToken carries the element type that erasure would otherwise lose. Response headers are
 * ignored.
 */
package com.company.mokoo.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.sea_monster.exception.InternalException;
import com.sea_monster.exception.ParseException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class GsonArrayParser<T extends Serializable> extends JsonObjectParser<ArrayList<T>> {
	Gson gson = new Gson();
	TypeToken<ArrayList<T>> type;
	public GsonArrayParser(TypeToken<ArrayList<T>> type){
		this.type =type;
	}
	@Override
	public ArrayList<T> jsonParse(JsonReader reader) throws JSONException,
			IOException, ParseException, InternalException {
		// Consumes the next JSON value from the reader as the captured list type.
		return gson.fromJson(reader, type.getType());
	}

	@Override
	public void onHeaderParsed(Header[] headers) {
	}

}
