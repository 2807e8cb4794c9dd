/*
 * Carries two values from one method; the pair cannot be changed and its fields are read directly.
 */
package com.vallavia.swearth.engine.value;

public class Tuple {

    private Tuple() {
    }

    public static class TwoTuple<A, B> {
        public final A first;
        public final B second;

        public TwoTuple(A first, B second) {
            this.first = first;
            this.second = second;
        }
    }
}
