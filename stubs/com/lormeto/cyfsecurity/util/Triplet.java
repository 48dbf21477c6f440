// Stand-in for the bot-detection SDK's Triplet: three values returned together.
package com.lormeto.cyfsecurity.util;

public final class Triplet<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public Triplet(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
