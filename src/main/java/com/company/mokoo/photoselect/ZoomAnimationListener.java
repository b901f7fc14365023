/*
 * Callback for zoom steps with a scale and point, plus completion.
 */
package com.company.mokoo.photoselect;

public interface ZoomAnimationListener {

    void onZoom(float scale, float x, float y);
    void onComplete();
}
