/*
 * Stores one particle's position, which can be changed through the setters, and a radius of 3 that
 * never changes because there is no setter for it.
 */
package cn.pelvidor.ol.entities;

/**
 * 简介：粒子 (ParticleView)
 */
public class ParticleEntity {

    private float x;
    private float y;
    private float radius = 3;   // 半径

    public ParticleEntity(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadius() {
        return radius;
    }
}
