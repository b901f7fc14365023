// Stand-in for the sea_monster InternalException (com.sea_monster.exception, shipped with Rong IMLib):
// a failure inside the library while handling a response.
package com.sea_monster.exception;

public class InternalException extends Exception {
}
