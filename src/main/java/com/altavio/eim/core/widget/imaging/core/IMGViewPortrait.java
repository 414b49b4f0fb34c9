/*
 * Describes a view's position, pivot, rotation and scale. Scale has no setter and is changed only
 * through addScale.
 */
package com.altavio.eim.core.widget.imaging.core;

public interface IMGViewPortrait {
    float getPivotX();

    float getPivotY();

    float getRotation();

    float getScale();

    float getX();

    float getY();

    void setRotation(float rotation);

    void setX(float x);

    void setY(float y);

    void addScale(float scale);

}
