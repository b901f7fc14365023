/*
 * Receives each fling step's displacement, then a completion call when the fling stops.
 */
package com.company.mokoo.photoselect;

public interface FlingAnimationListener {

    void onMove(float deltaX, float deltaY);
    void onComplete();
}
