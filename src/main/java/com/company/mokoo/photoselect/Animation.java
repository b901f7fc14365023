/*
 * A time-stepped animation on a GestureImageView; update returns whether it should keep running.
 */
package com.company.mokoo.photoselect;

public interface Animation {

    boolean update(GestureImageView view, long deltaTime);
}
