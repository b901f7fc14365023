/*
 * Callback reporting a move to coordinates x and y.
 */
package com.company.mokoo.photoselect;

public interface MoveAnimationListener {
    void onMove(float x, float y);
}
