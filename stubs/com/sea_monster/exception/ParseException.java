// Stand-in for the sea_monster ParseException (com.sea_monster.exception, shipped with Rong IMLib):
// a response that could not be parsed.
package com.sea_monster.exception;

public class ParseException extends Exception {
}
