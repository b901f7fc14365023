package com.company.mokoo.parser;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;

import com.google.gson.stream.JsonReader;
import com.sea_monster.exception.InternalException;
import com.sea_monster.exception.ParseException;

/**
 * Base of the parsers that turn a JSON answer into T; the response headers are handed over first.
 */
public abstract class JsonObjectParser<T> {

	/**
	 * Besides JSON and IO errors it can throw sea_monster's ParseException and InternalException,
	 * so callers must handle all four.
	 */
	public abstract T jsonParse(JsonReader reader) throws JSONException,
			IOException, ParseException, InternalException;

	public abstract void onHeaderParsed(Header[] headers);
}
