/*
 * A float 2D point with a next link for chaining vertices.
 */
package com.syneno.prinetro.popups;

class VertexF {
    public float x, y;
    public VertexF next;

    public VertexF() {

    }

    public VertexF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
